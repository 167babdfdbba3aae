/*
 * Builds a three-question picker for a custom sport and submits the answers. onCreate shows a
 * loading dialog and requests the option lists. getSportCustomSuccess inflates one check box per
 * option into the where, type and how groups, tags each box with its option id and records it in
 * the matching list. Each group's listener unchecks the group's other boxes, so at most one box
 * per group stays checked. The enter button reads the checked tag from each list; when all three
 * are set it sends them as one comma-joined string, and a successful reply is broadcast with the
 * returned sport list before the screen closes.
 */
package com.welnera.healtheveryone.activity.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.model.SportCustom;
import com.welnera.healtheveryone.model.SportWay;
import com.welnera.healtheveryone.model.ValueKey;
import com.welnera.healtheveryone.web.interfaces.GetCustomSportInterface;
import com.welnera.healtheveryone.web.interfaces.UseCustomSportInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightCtrlSportType extends BaseActivity {
    private ImageButton cClose;
    private ImageButton cEnter;
    private LinearLayout cWhereGroup;
    private LinearLayout cTypeGroup;
    private LinearLayout cHowGroup;
    private ScrollView cScrollView;
    /**
     * Each list holds one group's boxes in the order the server returned them, and onClick reads
     * the first checked box from each.
     */
    private List<CheckBox> cWhereCheckList;
    private List<CheckBox> cTypeCheckList;
    private List<CheckBox> cHowCheckList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_ctrl_sport_type);

        // The dialog stays up until one of the two getSportCustom callbacks dismisses it, and a
        // failed load closes the screen.
        showNetLoadingDialog(getText(R.string.network_get).toString());
        GetCustomSportInterface getCustomSportInterface = new GetCustomSportInterface(this, httpListener);
        getCustomSportInterface.request();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        cClose = (ImageButton) findViewById(R.id.activity_weight_ctrl_sport_type_close);
        cEnter = (ImageButton) findViewById(R.id.activity_weight_ctrl_sport_type_enter);
        cWhereGroup = (LinearLayout) findViewById(R.id.activity_weight_ctrl_sport_type_where);
        cTypeGroup = (LinearLayout) findViewById(R.id.activity_weight_ctrl_sport_type_type);
        cHowGroup = (LinearLayout) findViewById(R.id.activity_weight_ctrl_sport_type_how);
        cScrollView = (ScrollView) findViewById(R.id.activity_weight_ctrl_sport_type_scroll);
        super.initView();
    }

    @Override
    protected void initEvent() {
        setClickListener(cClose, cEnter);
        super.initEvent();
    }

    @Override
    protected void initData() {
        // The lists must exist before getSportCustomSuccess runs, because it adds every new box to
        // them and onClick iterates them.
        cWhereCheckList = new ArrayList<>();
        cTypeCheckList = new ArrayList<>();
        cHowCheckList = new ArrayList<>();
        super.initData();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_weight_ctrl_sport_type_close:
                finish();
                break;
            case R.id.activity_weight_ctrl_sport_type_enter:
                // Zero stands for "no answer", so an option whose id is 0 would count as
                // unanswered.
                int whereId = 0;
                int typeId = 0;
                int howId = 0;
                for (CheckBox checkBox : cWhereCheckList) {
                    if (checkBox.isChecked()) {
                        // The tag was set from valueKey.getId() and is unboxed back to int here,
                        // and break keeps only the first checked box.
                        whereId = (int) checkBox.getTag();
                        break;
                    }
                }
                for (CheckBox checkBox : cTypeCheckList) {
                    if (checkBox.isChecked()) {
                        typeId = (int) checkBox.getTag();
                        break;
                    }
                }
                for (CheckBox checkBox : cHowCheckList) {
                    if (checkBox.isChecked()) {
                        howId = (int) checkBox.getTag();
                        break;
                    }
                }

                // The answers go as "where,type,how" with the selected user's id; for ids 3, 7 and
                // 12 the string is "3,7,12".
                if (whereId != 0 && typeId != 0 && howId != 0) {
                    showNetLoadingDialog(getText(R.string.network_commit).toString());
                    UseCustomSportInterface useCustomSportInterface = new UseCustomSportInterface(this, httpListener);
                    useCustomSportInterface.request(getApp().getSelectUserInfo().getId(), whereId + "," + typeId + "," + howId);
                } else {
                    // The view scrolls to the bottom only when type or how is missing. With where
                    // 0, type 5 and how 2, only the toast shows and the view does not scroll.
                    if (typeId == 0 || howId == 0) {
                        cScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                    showToastShort("请填写答案");
                    // Returning here skips super.onClick, which the other cases reach after the
                    // switch.
                    return;
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared by the load and the submit request, and each callback dismisses the loading dialog
     * first.
     */
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getSportCustomSuccess(SportCustom sportCustom) {
            dismissNetLoadingDialog();

            for (ValueKey valueKey : sportCustom.getWherelist()) {
                // The row is inflated with no parent and then added to its group, while the check
                // box inside it gets the text, tag and listener.
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_weight_ctrl_sport_type_item, null);
                CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.item_weight_ctrl_sport_item_radio);
                checkBox.setText(valueKey.getName());
                checkBox.setTag(valueKey.getId());
                checkBox.setOnCheckedChangeListener(whereCheckedChangeListener);
                cWhereCheckList.add(checkBox);
                cWhereGroup.addView(linearLayout);
            }
            for (ValueKey valueKey : sportCustom.getWhatlist()) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_weight_ctrl_sport_type_item, null);
                CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.item_weight_ctrl_sport_item_radio);
                checkBox.setText(valueKey.getName());
                checkBox.setTag(valueKey.getId());
                checkBox.setOnCheckedChangeListener(typeCheckedChangeListener);
                cTypeCheckList.add(checkBox);
                cTypeGroup.addView(linearLayout);
            }
            for (ValueKey valueKey : sportCustom.getHowlist()) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_weight_ctrl_sport_type_item, null);
                CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.item_weight_ctrl_sport_item_radio);
                checkBox.setText(valueKey.getName());
                checkBox.setTag(valueKey.getId());
                checkBox.setOnCheckedChangeListener(howCheckedChangeListener);
                cHowCheckList.add(checkBox);
                cHowGroup.addView(linearLayout);
            }
        }

        @Override
        public void getSportCustomFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
            finish();
        }

        @Override
        public void useSportCustomSuccess(List<SportWay> sportWayList) {
            dismissNetLoadingDialog();
            showToastShort("自定义运动成功");

            Intent intent = new Intent();
            intent.setAction("action_broadcast_change_sport");
            // The cast succeeds only when the list object received here implements Serializable,
            // and receivers of this broadcast action find it under "intent_sport".
            intent.putExtra("intent_sport", (Serializable) sportWayList);
            sendBroadcast(intent);
            finish();
        }

        // Unlike a failed load, a failed submit leaves the screen open so the same answers can be
        // sent again.
        @Override
        public void useSportCustomFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }
    };

    /**
     * Keeps at most one where box checked by clearing the others whenever one becomes checked.
     */
    CompoundButton.OnCheckedChangeListener whereCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // setChecked(false) on the other boxes calls back in with isChecked false, which does
            // nothing, so the loop does not recurse.
            if (isChecked) {
                for (CheckBox checkBox : cWhereCheckList) {
                    if (!checkBox.toString().equals(compoundButton.toString())) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    };
    /**
     * Applies the same single-choice rule to the type group, comparing boxes by reference.
     */
    CompoundButton.OnCheckedChangeListener typeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                for (CheckBox checkBox : cTypeCheckList) {
                    if (checkBox != compoundButton) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    };
    /**
     * Applies the same single-choice rule to the how group.
     */
    CompoundButton.OnCheckedChangeListener howCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                for (CheckBox checkBox : cHowCheckList) {
                    if (checkBox != compoundButton) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    };
}
