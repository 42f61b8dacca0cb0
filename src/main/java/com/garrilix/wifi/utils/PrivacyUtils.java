/*
 * Both switches return a constant true, so both agreement prompts are always allowed.
 */
package com.garrilix.wifi.utils;

/**
 * Switches of the start agreement: the agreement dialog and, after a refusal, the second prompt.
 */
public class PrivacyUtils {

    public static boolean canShowAgreementDialog() {
        return true;
    }

    public static boolean canShowReAgreementDialog() {
        return true;
    }
}
