/*
 * Sorts AirportCityInfo entries by their first pinyin letter field. Entries with "@" come before
 * all others, entries with "#" come after all others, and the rest follow String order; compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.evtetec.better.utils;

import com.evtetec.better.model.AirportCityInfo;

import java.util.Comparator;

public class AirportCityComparator implements Comparator {
    /**
     * "@" on the left or "#" on the right gives -1, or 0 when both letters are equal; "#" on the
     * left or "@" on the right gives 1. For example "@" vs "B" is -1, "#" vs "B" is 1, and "A" vs
     * "B" is negative.
     */
    public int compareByLetter(AirportCityInfo airportCityInfo1,
                               AirportCityInfo airportCityInfo2) {
        if (!airportCityInfo1.getFirstLetterPY().equals("@")
                && !airportCityInfo2.getFirstLetterPY().equals("#")) {
            if (airportCityInfo1.getFirstLetterPY().equals("#")
                    || airportCityInfo2.getFirstLetterPY().equals("@")) {
                return 1;

            } else {
                return airportCityInfo1.getFirstLetterPY().compareTo(
                        airportCityInfo2.getFirstLetterPY());
            }
        } else {
            return airportCityInfo1.getFirstLetterPY().equals(
                    airportCityInfo2.getFirstLetterPY()) ? 0 : -1;
        }


    }


    @Override
    public int compare(Object o1, Object o2) {
        return compareByLetter((AirportCityInfo) o1, (AirportCityInfo) o2);
    }
}
