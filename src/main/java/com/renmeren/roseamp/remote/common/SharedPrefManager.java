/*
 * Static helpers that read and write the amp settings (tutorial flag, IP, name, model and output
 * range) in one private SharedPreferences file named "pref". Each setter opens an editor, writes
 * one key and calls commit, which writes to disk synchronously on the calling thread. The matching
 * getter supplies a default when the key is absent.
 */
package com.renmeren.roseamp.remote.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static SharedPreferences getSharedPreferences(Context pContext) {
        return pContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreferences(Context pContext, String key, boolean defVal) {
        return getSharedPreferences(pContext)
                .getBoolean(key, defVal);
    }

    public static final String TUTORIAL_FIRST = "Tutorial_First";
    public static boolean getTutorialFirstBoolean(Context pContext) {
        // Defaults to true, so the flag reads true until setTutorialFirst stores false.
        return getBooleanPreferences(pContext, TUTORIAL_FIRST, true);
    }
    public static void setTutorialFirst(Context pContext, boolean pValue) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.putBoolean(TUTORIAL_FIRST, pValue);
        // commit returns whether the write succeeded; the result is ignored here and in the other
        // setters.
        editor.commit();
    }

    public static final String ROSE_AMP_IP = "ROSE_AMP_IP";
    public static String getRoseAmpIp(Context pContext) {
        return getSharedPreferences(pContext).getString(ROSE_AMP_IP, "");
    }
    public static void setRoseAmpIp(Context pContext, String pValue) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.putString(ROSE_AMP_IP, pValue);
        editor.commit();
    }

    public static final String ROSE_AMP_NAME = "ROSE_AMP_NAME";
    public static String getRoseAmpName(Context pContext) {
        return getSharedPreferences(pContext).getString(ROSE_AMP_NAME, "");
    }
    public static void setRoseAmpName(Context pContext, String pValue) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.putString(ROSE_AMP_NAME, pValue);
        editor.commit();
    }

    public static final String ROSE_AMP_MODEL = "ROSE_AMP_MODEL";
    public static String getRoseAmpModel(Context pContext) {
        // Unlike the IP and name getters, this returns null when no model is stored, so callers
        // must handle null.
        return getSharedPreferences(pContext).getString(ROSE_AMP_MODEL, null);
    }
    public static void setRoseAmpModel(Context pContext, String pValue) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.putString(ROSE_AMP_MODEL, pValue);
        editor.commit();
    }

    /**
     * Removes only the name key; IP, model and output range stay stored.
     */
    public static void removeRoseAmpName(Context pContext) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.remove(ROSE_AMP_NAME);
        editor.commit();
    }

    /**
     * Removes only the IP key; the name is cleared separately by removeRoseAmpName.
     */
    public static void removeRoseAmpIp(Context pContext) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.remove(ROSE_AMP_IP);
        editor.commit();
    }
    public static final String ROSE_AMP_OUTPUT_RANGE = "ROSE_AMP_OUTPUT_RANGE";
    public static void setOutputRange(Context pContext, int pValue) {
        SharedPreferences.Editor editor = getSharedPreferences(pContext).edit();
        editor.putInt(ROSE_AMP_OUTPUT_RANGE, pValue);
        editor.commit();
    }

    public static int getOutputRange(Context pContext) {
        // When no range is stored, the fallback comes from Utils.Companion.getMaxOutputModelValue.
        // It is computed again on every such read and is not saved back.
        return getSharedPreferences(pContext).getInt(ROSE_AMP_OUTPUT_RANGE, Utils.Companion.getMaxOutputModelValue(pContext));
    }
}
