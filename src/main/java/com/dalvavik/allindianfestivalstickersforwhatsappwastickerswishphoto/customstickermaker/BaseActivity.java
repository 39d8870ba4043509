/*
 * Base for the app's AppCompat activities: the toolbar Up button acts like Back. It also holds a
 * reusable message dialog. MessageDialogFragment gets its title and text as arguments in
 * newInstance, so they survive re-creation, and onCreateDialog builds a cancelable alert with one
 * OK button from them.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Hands Up to onBackPressed and returns true to report it as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static final class MessageDialogFragment extends DialogFragment {
        private static final String ARG_TITLE_ID = "title_id";
        private static final String ARG_MESSAGE = "message";

        /**
         * Build the fragment with this factory, because onCreateDialog reads the arguments Bundle
         * without checking it for null.
         */
        public static DialogFragment newInstance(@StringRes int titleId, String message) {
            MessageDialogFragment fragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE_ID, titleId);
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            int titleId = arguments.getInt(ARG_TITLE_ID);
            String message = arguments.getString(ARG_MESSAGE);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss());
            // A titleId of 0, which is also what getInt returns for a missing key, shows the
            // message with no title.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            return builder.create();
        }
    }
}
