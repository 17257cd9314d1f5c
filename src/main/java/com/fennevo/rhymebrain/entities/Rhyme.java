package com.fennevo.rhymebrain.entities;

import java.io.Serializable;

/**
 * The unit of a rhyme
 * 
 */
public class Rhyme implements Serializable {
	/**
	 * Rhyme arrays are stored in the saved instance state, so changes to fields should keep
	 * serialization compatible.
	 */
	private static final long serialVersionUID = 1L;
	private final String word;
	private final int flags;
	private final int score;
	private final int totalSyllables;

	/**
	 * Bit masks tested against flags; both can be set, so flags 0x44 is a real word and offensive.
	 */
	private final int FLAG_12DICT = 0x4;
	private final int FLAG_OFFENSIVE = 0x40;

	public Rhyme(String aWord, int aScore, int aFlags, int aTotalSyllables) {
		word = aWord;
		score = aScore;
		flags = aFlags;
		totalSyllables = aTotalSyllables;
	}

	/**
	 * Returns the rhyming word.
	 */
	public String getWord() {
		return word;
	}

	/**
	 * Returns the total number of syllables of this word.
	 */
	public int getTotalSyllables() {
		return totalSyllables;
	}

	/**
	 * Returns true if this word is a real word.
	 */
	public boolean isRealWord() {
		return (flags & FLAG_12DICT) == FLAG_12DICT;
	}

	/**
	 * Returns true if this word is considered offensive.
	 */
	public boolean isOffensiveWord() {
		return (flags & FLAG_OFFENSIVE) == FLAG_OFFENSIVE;
	}

	/**
	 * Returns the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * Returns the string representation of this rhyme.
	 */
	public String toString() {
		// Format is word, real-word flag, offensive flag, such as "cat true false".
		StringBuilder sb = new StringBuilder();
		sb.append(getWord()).append(" ").append(isRealWord()).append(" ")
				.append(isOffensiveWord());
		return sb.toString();
	}
}
