/*
 * Lets the user pick a start date and an end date and returns them to the calling screen. Both
 * rows open the same date picker, and isCreateDate, set just before it is shown, tells the select
 * callback which field to fill. The callback refuses a start date later than the chosen end date
 * and an end date earlier than the chosen start date. Submit needs both fields filled and returns
 * them as yyyyMMdd strings with result code 100.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.pickerview.TimePickerView;
import com.zalrarix.exchange.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 筛选时间
 */
public class ScreenDateActivity extends BaseActivity{

    /**
     * These show yyyy-MM-dd text; a non-empty text is used as the sign that the matching Date
     * field has been chosen.
     */
    private TextView createDateTex,endDateTex;
    private Date chosenCreateDate,chosenEndDate;//保存选择的日期
    /**
     * Set by the row that was tapped just before the shared picker opens, and read when a date is
     * selected.
     */
    private boolean isCreateDate;
    @Override
    protected void initView() {
        setTitle("筛选日期");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.createDateLin).setOnClickListener(this);
        findViewById(R.id.endDateLin).setOnClickListener(this);
        createDateTex = (TextView)findViewById(R.id.createDateTex);
        endDateTex = (TextView)findViewById(R.id.endDateTex);
        findViewById(R.id.submitBut).setOnClickListener(this);

        initCustomTimePicker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_date;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.createDateLin:
                isCreateDate = true;
                pvCustomTime.show();
                break;
            case R.id.endDateLin:
                isCreateDate = false;
                pvCustomTime.show();
                break;
            case R.id.submitBut:
                // When both are missing, only the start-date prompt is shown.
                if (TextUtils.isEmpty(createDateTex.getText().toString()) || TextUtils.isEmpty(endDateTex.getText().toString())){
                    if (TextUtils.isEmpty(createDateTex.getText().toString())){
                        AndroidUtils.showToast(self,"请选择开始时间");
                    }else if (TextUtils.isEmpty(endDateTex.getText().toString())){
                        AndroidUtils.showToast(self,"请选择结束时间");
                    }
                }else{
                    Intent intent = new Intent();
                    // The returned strings are compact, eight digits with no separators, unlike
                    // the dashed text shown on screen.
                    intent.putExtra("createDate",getTime(chosenCreateDate,"yyyyMMdd"));
                    intent.putExtra("endDate",getTime(chosenEndDate,"yyyyMMdd"));
                    setResult(100,intent);
                    finish();
                }

                break;
        }
    }
    private TimePickerView pvCustomTime;

    /**
     * Built once from initView and reused for both fields, so the picker keeps the last scrolled
     * position between openings.
     */
    private void initCustomTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so 1 here means February and 2 below means March.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (isCreateDate){
                    if (!TextUtils.isEmpty(endDateTex.getText().toString())){
                        // Equal timestamps pass, so start and end can fall on the same day; a
                        // rejected pick keeps the previous start date.
                        if (chosenEndDate.getTime() >= date.getTime()){
                            createDateTex.setText(getTime(date,"yyyy-MM-dd"));
                            chosenCreateDate = date;
                        }else{
                            AndroidUtils.showToast(self,"开始时间不能大于结束时间");
                        }
                    }else{
                        createDateTex.setText(getTime(date,"yyyy-MM-dd"));
                        chosenCreateDate = date;
                    }
                }else{
                    if (!TextUtils.isEmpty(createDateTex.getText().toString())){
                        // Mirror check for the end date; this relies on chosenCreateDate being set
                        // whenever its text is non-empty.
                        if (date.getTime() >= chosenCreateDate.getTime()){
                            endDateTex.setText(getTime(date,"yyyy-MM-dd"));
                            chosenEndDate = date;
                        }else{
                            // The earlier end date stays unchanged when this toast is shown.
                            AndroidUtils.showToast(self,"结束时间不能小于开始时间");
                        }
                    }else{
                        endDateTex.setText(getTime(date,"yyyy-MM-dd"));
                        chosenEndDate = date;
                    }

                }
            }
        })

                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xFFAFB5B7)//分割线颜色
                .setTextColorCenter(0xFF5D5D5D)//设置选中项文字颜色
                .setLineSpacingMultiplier(1.6f)//行间距
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setSubmitColor(0xFF51ACEB)//确定按钮文字颜色
                .setCancelColor(0xFF6C6C6C)//取消按钮文字颜色
                .setDate(selectedDate)//默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")
                .build();
    }
    private String getTime(Date date,String pattern) {//可根据需要自行截取数据显示
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
