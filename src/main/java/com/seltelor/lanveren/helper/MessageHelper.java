package com.seltelor.lanveren.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * Prepares chat text before it is sent: every stored filter word (the IM filter list kept by
 * SharedPrefsHelper, words separated by commas) is replaced by as many '*' as it has characters.
 */
public class MessageHelper {

    private static MessageHelper instance;

    private MessageHelper() {
    }

    public static synchronized MessageHelper getInstance() {
        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    public String formatText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String words = SharedPrefsHelper.getFilterWord(context);
        if (TextUtils.isEmpty(words)) {
            return text;
        }
        String result = text;
        for (String word : words.split("[,，]")) {
            word = word.trim();
            if (word.length() > 0 && result.contains(word)) {
                StringBuilder stars = new StringBuilder();
                for (int i = 0; i < word.length(); i++) {
                    stars.append('*');
                }
                result = result.replace(word, stars.toString());
            }
        }
        return result;
    }
}
