package com.fennevo.rhymebrain.service;

import com.fennevo.rhymebrain.entities.Rhyme;

/**
 * Fetches similar rhymes from the online service.
 * 
 */
public interface RhymeService {
  /**
   * Fetches the similar rhymes of the given word.
   * 
   * @param word    the word to rhyme with
   * @return        the array with all the similar rhymes (could be length 0)
   * @throws ServiceException
   *                to signal some error 
   */
  Rhyme[] fetchRhymes(String word) throws ServiceException;
}
