/*
 * Confirmation dialog shown after a correction is submitted. Its button closes the dialog and
 * returns to the existing MainActivity.
 */
package com.caltavik.activity.lawyer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.caltavik.activity.R;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDialogView;

public class LawyerEditSubmitDialogView extends ZdwBaseDialogView {
    private Button mConfirm;

    public LawyerEditSubmitDialogView(ZdwBaseActivity activity) {
        super(activity);
        init(R.layout.dialog_view_lawyer_edit_submit);
    }

    @Override
    public void initView() {
        mConfirm = (Button) findViewById(R.id.confirm);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, so it is not left on the activity
                // being cleared.
                dismiss();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP finishes the activities above MainActivity in the task, such as the
                // edit and detail screens, and SINGLE_TOP reuses that MainActivity instance
                // instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivityWithAnimReverse(intent);
            }
        });
    }
}
