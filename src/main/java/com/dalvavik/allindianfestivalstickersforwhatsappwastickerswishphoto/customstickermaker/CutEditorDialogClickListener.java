/*
 * Click listeners that act on the CutEditorActvity held in the activity field. One sets its
 * userEdited flag, another dismisses its popupDialog. The activity field must be assigned before
 * either one runs.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.view.View;

class CutEditorDialogClickListener implements View.OnClickListener {


    CutEditorActvity activity;


    @Override
    public void onClick(View view) {
    }

    class SetFlagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            activity.userEdited = true;

        }
    }

    class DismissDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            activity.popupDialog.dismiss();
        }
    }


}
