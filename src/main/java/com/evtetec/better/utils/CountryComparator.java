/*
 * Orders CountryInfo items by pinyin first letter, putting "@" entries first, "#" entries last and
 * all others in plain string order.
 */
package com.evtetec.better.utils;

import com.evtetec.better.model.CountryInfo;

import java.util.Comparator;

/**
 * 
 * <p>
 * CountryComparator implements Comparator<CountryInfo>
 * 名字排序类
 * </p>
 */
public class CountryComparator implements Comparator {

	/**
	 * 
	 * 名字排序方法
	 * @param CountryInfo left
	 * @param CountryInfo right
	 * @return int
	 */
	public int compareCountries(CountryInfo left, CountryInfo right) {

		// Example: "@" against "A" gives -1, "B" against "#" gives -1, "#" against "A" gives 1,
		// and two equal markers give 0.
		if (left.getFirstLetterPY().equals("@")
				|| right.getFirstLetterPY().equals("#"))
			return left.getFirstLetterPY().equals(right.getFirstLetterPY()) ? 0 : -1;
		else if (left.getFirstLetterPY().equals("#")
				|| right.getFirstLetterPY().equals("@"))
			return 1;
		else
			return left.getFirstLetterPY().compareTo(
					right.getFirstLetterPY());
	}
/**
 * Raw Comparator, so any element that is not a CountryInfo throws ClassCastException here.
 */
@Override
public int compare(Object lhs, Object rhs) {
	return compareCountries((CountryInfo)lhs,(CountryInfo)rhs);
}
}
