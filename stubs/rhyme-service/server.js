// Stands in for the online rhyme service, which can't be reached from here. It answers
// GET /rhymes?word=W on localhost:8642 with a JSON array of the word's rhymes:
// "t" the word, "q" its score, "f" flags (0x4 a real word, 0x40 offensive), "s" its syllables.
const http = require('http');
const rhymes = require('rhymes');
const realWords = new Set(require('an-array-of-english-words'));
const badWords = new Set(require('badwords-list').array.map((w) => w.toLowerCase()));

const REAL_WORD = 0x4;
const OFFENSIVE = 0x40;

function toRhyme(r) {
  const flags = (realWords.has(r.word) ? REAL_WORD : 0) | (badWords.has(r.word) ? OFFENSIVE : 0);
  // Vowel phones carry a stress digit, one for each syllable.
  const syllables = r.pron.split(' ').filter((phone) => /\d$/.test(phone)).length;
  return { t: r.word, q: r.score, f: flags, s: syllables };
}

http.createServer((req, res) => {
  const word = new URL(req.url, 'http://localhost').searchParams.get('word') || '';
  res.writeHead(200, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(rhymes(word).map(toRhyme)));
}).listen(8642, 'localhost', () => console.log('Rhyme service stand-in on http://localhost:8642/rhymes?word='));
