/*
 * Categories returned by AppUtils.classifyChar, which yields null for a character matching none of
 * them.
 */
package com.evtetec.better.utils;

enum CharType {
    DELIMITER, NUM, LETTER, CHINESE
}
