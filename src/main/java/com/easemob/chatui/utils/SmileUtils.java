package com.easemob.chatui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Emoticons written as text. Each public static field is named like the drawable the emoji
 * keyboard shows (ee_1 ... ee_35, see ExpressionAdapter) and holds the token that stands for it
 * in a message; the keyboards look a field up by the drawable name through reflection.
 */
public class SmileUtils {

	/**
	 * Field names must match drawable names exactly. An emoji is added by adding a field and a
	 * drawable of the same name; nothing else registers it.
	 */
	public static final String ee_1 = "[ee_1]";
	public static final String ee_2 = "[ee_2]";
	public static final String ee_3 = "[ee_3]";
	public static final String ee_4 = "[ee_4]";
	public static final String ee_5 = "[ee_5]";
	public static final String ee_6 = "[ee_6]";
	public static final String ee_7 = "[ee_7]";
	public static final String ee_8 = "[ee_8]";
	public static final String ee_9 = "[ee_9]";
	public static final String ee_10 = "[ee_10]";
	public static final String ee_11 = "[ee_11]";
	public static final String ee_12 = "[ee_12]";
	public static final String ee_13 = "[ee_13]";
	public static final String ee_14 = "[ee_14]";
	public static final String ee_15 = "[ee_15]";
	public static final String ee_16 = "[ee_16]";
	public static final String ee_17 = "[ee_17]";
	public static final String ee_18 = "[ee_18]";
	public static final String ee_19 = "[ee_19]";
	public static final String ee_20 = "[ee_20]";
	public static final String ee_21 = "[ee_21]";
	public static final String ee_22 = "[ee_22]";
	public static final String ee_23 = "[ee_23]";
	public static final String ee_24 = "[ee_24]";
	public static final String ee_25 = "[ee_25]";
	public static final String ee_26 = "[ee_26]";
	public static final String ee_27 = "[ee_27]";
	public static final String ee_28 = "[ee_28]";
	public static final String ee_29 = "[ee_29]";
	public static final String ee_30 = "[ee_30]";
	public static final String ee_31 = "[ee_31]";
	public static final String ee_32 = "[ee_32]";
	public static final String ee_33 = "[ee_33]";
	public static final String ee_34 = "[ee_34]";
	public static final String ee_35 = "[ee_35]";

	/**
	 * Returns the text with every emoticon token shown as its drawable (looked up by the field
	 * name, as ExpressionAdapter does). Tokens whose drawable is missing stay plain text.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String str = text.toString();
		// getFields returns public fields only, so a token that is not public is skipped.
		for (Field field : SmileUtils.class.getFields()) {
			// Only static String fields count as tokens.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
				continue;
			}
			String token;
			try {
				token = (String) field.get(null);
			} catch (IllegalAccessException e) {
				continue;
			}
			// A resId of 0 means no drawable, so the token stays as text.
			int resId = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			// Every occurrence gets its own ImageSpan, and the search resumes after the token. For
			// "[ee_1][ee_1]" the spans are 0–6 and 6–12. The closing bracket keeps "[ee_1]" from
			// matching inside "[ee_10]".
			for (int start = str.indexOf(token); start != -1; start = str.indexOf(token, start + token.length())) {
				spannable.setSpan(new ImageSpan(context, resId), start, start + token.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
