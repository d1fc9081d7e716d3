package com.seltelor.lanveren.dialog;

import android.support.v4.app.DialogFragment;

public class SZUserAgreementDialog extends DialogFragment {
}
