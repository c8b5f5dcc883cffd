package com.belvotia.cunli.ui.common;

import com.belvotia.cunli.ui.base.CheckUpdateActivity2;

/**
 * Base of the older settings screen (sideslip.setting): the same version check as the current
 * settings screen's base.
 */
public class CheckUpdateActivity extends CheckUpdateActivity2 {
}
