package com.dalvalin.webapps.libraries.client.widget.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StringUtils {

	/** @return the text between the first start and the following end, null if text is null or has none */
	public static String extract(String text, String start, String end) {
		int begin = text == null ? -1 : text.indexOf(start);
		int finish = begin < 0 ? -1 : text.indexOf(end, begin + start.length());
		return finish < 0 ? null : text.substring(begin + start.length(), finish);
	}

	/** @return the texts between start and end that hold no other start, e.g. "a", "b" out of "[[a],[b]]" */
	public static List<String> extracts(String text, String start, String end) {
		List<String> result = new ArrayList<String>();
		int from = 0;
		for (int finish = text.indexOf(end); finish >= 0; finish = text.indexOf(end, from)) {
			int begin = text.lastIndexOf(start, finish - start.length());
			if (begin >= from) {
				result.add(text.substring(begin + start.length(), finish));
			}
			from = finish + end.length();
		}
		return result;
	}

	public static String join(Collection<String> values, String separator) {
		StringBuilder text = new StringBuilder();
		String before = "";
		for (String value : values) {
			text.append(before).append(value);
			before = separator;
		}
		return text.toString();
	}

	/** @return the values joined by separator, "" for null values */
	public static String join(String[] values, String separator) {
		return values == null ? "" : join(Arrays.asList(values), separator);
	}

	/** @return text without the characters of chars at its end */
	public static String stripEnd(String text, String chars) {
		int end = text.length();
		while (end > 0 && chars.indexOf(text.charAt(end - 1)) >= 0) {
			end--;
		}
		return text.substring(0, end);
	}
}
