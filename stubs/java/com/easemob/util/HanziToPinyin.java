// Stand-in for com.easemob.util.HanziToPinyin of the chat SDK: splits a text into one token per
// character, the target of a Chinese character being its pinyin (upper case, without tone) as
// pinyin4j's PinyinHelper gives it, any other character standing for itself.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

	private static final HanziToPinyin INSTANCE = new HanziToPinyin();

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			Token token = new Token();
			if (pinyins != null && pinyins.length > 0) {
				// pinyin4j ends each reading with its tone digit, e.g. "zhong1".
				token.target = pinyins[0].replaceAll("[0-9]", "").toUpperCase(Locale.US);
			} else {
				token.target = String.valueOf(c);
			}
			tokens.add(token);
		}
		return tokens;
	}

	public static class Token {
		public String target;
	}
}
