/*
 * Edits one profile field of the current user and returns the edited text to the caller as the
 * "result" extra. The "flag" extra picks the field, and with it the title, hint, length limit and
 * keyboard. The "isEditable" extra decides whether the boxes take input and whether the save
 * button appears. Address and hobby add further eleven-character boxes as each one fills, and join
 * them on save. The emergency contact adds a second box for a number and joins name and number
 * with a newline. The save button's enabled state, set by the text watchers, decides whether
 * leaving with back also saves.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 我的信息---编辑
 */
@SuppressWarnings("deprecation")
public class PersonalInfoEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Main input box; for address and hobby it is always the first entry in ets.
     */
    private EditText activity_course_name_et;
    private ImageView ivClear;
    private LinearLayout activity_course_name_ll;
    /**
     * From the "isEditable" extra; false makes the boxes read-only and leaves the save button
     * unset.
     */
    private boolean isEditable;
    /**
     * Value of the "flag" extra, matched against the field constants below and also passed back as
     * the result code.
     */
    private int requestCode;
    /**
     * Initial value from the caller; for address and hobby it is used up eleven characters at a
     * time as extra boxes are created.
     */
    private String originalValue = "";
    /**
     * Clear icons of the main box and of every added box, in creation order.
     */
    private ArrayList<ImageView> ivs;
    Intent resultIntent;
    /**
     * Field codes the caller sends as "flag"; any other value gets no title, hint or length limit
     * from the switch in initDataForView.
     */
    private final int NICKNAME = 100;
    private final int REAL_NAME = 101;
    private final int ADDRESS = 102;
    private final int HOBBY = 103;
    private final int URGENCY_CONTACTS = 104;
    private final int IDENTITY_CARD = 105;
    private final int DATE_OF_BIRTH = 106;
    private final int AGE = 107;
    /**
     * Rows inflated by createEditBox, kept so clearMuster can remove them; the expanding watcher
     * stops adding once it holds six.
     */
    private ArrayList<View> views;
    /**
     * Address or hobby boxes in screen order; getResult joins their text in this order.
     */
    private ArrayList<EditText> ets;
    int flag = 0;
    /**
     * Number box and its clear icon, created only for the emergency contact field.
     */
    EditText et_number;
    ImageView iv_number;
    /**
     * 修改前的值
     */
    String changeBefore;
    /**
     * Watches the main box and every added box for address and hobby.
     */
    private TextWatcher textWatcherExpandable = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            changeBefore = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {//这种是修改后的值
                // Touches only the main clear icon, and only while it is shown; once rows are
                // added that icon is hidden and left alone.
                if (ivClear.isShown() && !ivClear.isEnabled()) {
                    updateImg(ivClear, R.drawable.activity_course_name_iv_selector, true);
                }
                // A box reaching eleven characters adds a new row only when every box is full and
                // fewer than six rows were added. The new row takes focus and all earlier clear
                // icons are hidden. Example: a 25-character original value is cut to 11 by the
                // main box's filter, which fills it and adds a second box. That box gets the
                // remaining 14, cut to 11, which adds a third box holding the last 3. So there are
                // at most seven boxes, 77 characters.
                if (s.length() == 11) {
                    // Any box still short of eleven characters stops expansion, so typing in an
                    // earlier box never adds rows.
                    for (EditText editText : ets) {
                        /** 之前的那个EditText还有为填完的，就不动 */
                        if (editText.getText().length() < 11) {
                            return;
                        }
                    }
                    if (views.size() == 6) {
                        return;
                    }
                    /** 隐藏之前的ImageView */
                    for (ImageView iv : ivs) {
                        iv.setVisibility(View.GONE);
                    }
                    EditText activity_course_name_et = createEditBox();

                    // Carries the rest of the caller's value past the first eleven characters into
                    // the new box, as in the example above.
                    if (originalValue != null && originalValue.length() > 11) {
                        originalValue = originalValue.substring(11);
                        activity_course_name_et.setText(originalValue);
                        activity_course_name_et.setSelection(originalValue.length());
                    }
                }
            } else {
                // Emptying any box disables the main clear icon if it is shown.
                if (ivClear.isShown() && ivClear.isEnabled()) {
                    updateImg(ivClear, R.drawable.course_name_edit_disabled, false);
                }
            }
        }

    };
    /**
     * Watches the emergency contact number box.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                updateImg(iv_number, R.drawable.activity_course_name_iv_selector, true);
                // Save is enabled only when both name and number hold text. The name box's own
                // path checks the number in textChangedGeneralOperate, so either edit can enable
                // it.
                if (activity_course_name_et.getText().length() > 0) {
                    updateView(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, ivClear, R.drawable.activity_course_name_iv_selector, true);
                }
            } else {
                // Emptying the number disables save and the number's clear icon.
                updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save, iv_number, R.drawable.course_name_edit_disabled, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reads the extras and picks the birthday layout only for the date field. initView must run
     * before initDataForView, which uses the box that initView looks up.
     */
    @Override
    public void setLayout() {
        Intent data = getIntent();
        isEditable = data.getBooleanExtra("isEditable", true);
        // -1 when "flag" is missing, which matches no field code.
        requestCode = data.getIntExtra("flag", -1);

        if (requestCode != DATE_OF_BIRTH) {
            setContentView(R.layout.activity_course_name);
        } else {
            setContentView(R.layout.activity_personal_birthday);
        }
        initView();
        initDataForView();
    }

    /**
     * Starts the box lists with just the main box and its icon; only address and hobby call this,
     * so ets, ivs and views stay null for other fields.
     */
    private void initMuster() {
        views = new ArrayList<View>();
        ets = new ArrayList<EditText>();
        ivs = new ArrayList<ImageView>();
        ets.add(activity_course_name_et);
        ivs.add(ivClear);
    }

    private void initDataForView() {
        // Appending "" turns a missing extra into the text "null", which the checks below and in
        // initDataForUrgencyContacts treat as no value.
        originalValue = getIntent().getStringExtra("originalValue") + "";
        switch (requestCode) {
        case NICKNAME:
            // Arguments are title, hint, maximum length and input type.
            initDataForView(R.string.nickname, R.string.please_input_account_nickname, 7, 1);
            break;
        case REAL_NAME:
            initDataForView(R.string.real_name, R.string.please_input_real_name, 7, 1);
            break;
        case ADDRESS:
            initAddressOrHobby(R.string.address2, R.string.please_input_address);
            break;
        case HOBBY:
            initAddressOrHobby(R.string.hobby, R.string.please_input_hobby);
            break;
        case URGENCY_CONTACTS:
            initDataForView(R.string.urgency_contacts, R.string.please_input_urgency_contacts_name, 6, 1);
            
            activity_course_name_ll = (LinearLayout) findViewById(R.id.activity_course_name_ll);
            initUrgencyContacts();
            
            // A stored value without a newline makes substring throw; the exception is caught
            // here, so the boxes just stay empty.
            try {
                initDataForUrgencyContacts();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            break;
        case IDENTITY_CARD:
            initDataForView(R.string.identity_card, R.string.please_input_identity_card_number, 18, 0);
            break;
        case DATE_OF_BIRTH:
            initDataForView(R.string.date_of_birth, R.string._1960_08_02_format_input, 10, 0);
            break;
        case AGE:
            initDataForView(R.string.age, R.string.please_input_real_age, 2, 2);
            break;

        default:
            break;
        }
        // The emergency contact is filled by initDataForUrgencyContacts instead, since its value
        // holds both name and number.
        if (originalValue.length() > 0 && !originalValue.equals("null") && requestCode != URGENCY_CONTACTS) {
            activity_course_name_et.setText(originalValue);
            activity_course_name_et.setSelection(originalValue.length());
        }
    }

    /**
     * initMuster must run first, because the expanding watcher reads ets and ivs on the first
     * change.
     */
    private void initAddressOrHobby(int resID1, int resID2) {
        initMuster();
        initDataForView(resID1, resID2, 11, 1);
        activity_course_name_ll = (LinearLayout) findViewById(R.id.activity_course_name_ll);
        // Added whatever isEditable says, so a read-only long value still spreads over several
        // boxes.
        activity_course_name_et.addTextChangedListener(textWatcherExpandable);
    }

    View view;

    /**
     * Splits "name\nnumber", the same form saveOperate writes. Example: "ab\n123" puts "ab" in the
     * main box and "123" in the number box.
     */
    private void initDataForUrgencyContacts() throws StringIndexOutOfBoundsException {
        if (originalValue.length() > 0 && !originalValue.equals("null")) {
            activity_course_name_et.setText(originalValue.substring(0, originalValue.indexOf("\n")));
            activity_course_name_et.setSelection(activity_course_name_et.getText().length());
            et_number.setText(originalValue.substring(originalValue.indexOf("\n")+1));
        }
    }

    /**
     * Adds the number row below the name box; when read-only, the number box is disabled like the
     * main box.
     */
    private void initUrgencyContacts() {
        View view = View.inflate(PersonalInfoEditActivity.this, R.layout.activity_course_name_include, null);
        activity_course_name_ll.addView(view);
        iv_number = (ImageView) view.findViewById(R.id.activity_course_name_iv);
        et_number = (EditText) view.findViewById(R.id.activity_course_name_et);
        if (isEditable) {
            iv_number.setOnClickListener(new ClickListener());
            et_number.addTextChangedListener(textWatcher);
        } else {
            et_number.setCursorVisible(false);
            et_number.setEnabled(false);
        }
        et_number.setHint(R.string.please_input_urgency_contacts_number);
        // Eleven characters at most, entered with a phone keypad.
        et_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        et_number.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * The LengthFilter replaces any filters the layout set on the main box.
     */
    private void initDataForView(int resID1, int resID2, int maxLength, int inputType) {
        ActionBar.action_bar_definition_title_tv.setText(resID1);
        activity_course_name_et.setHint(resID2);
        /** 设置最大输入内容长度 */
        activity_course_name_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

        /** 软键盘显示类型，0为不指定 */
        if (inputType > 0) {
            activity_course_name_et.setInputType(inputType);
        }
    }

    /**
     * Inflates one more eleven-character row and registers it in views, ivs and ets. Its clear
     * icon shares the main icon's id, so onClick treats a tap on it as clear-all for address and
     * hobby.
     */
    private EditText createEditBox() {
        view = View.inflate(PersonalInfoEditActivity.this, R.layout.activity_course_name_include, null);
        /** 添加到ActivityCourseName层 */
        activity_course_name_ll.addView(view);
        views.add(view);

        /** 清除EditText图标 */
        ImageView ivClear = (ImageView) view.findViewById(R.id.activity_course_name_iv);
        ivClear.setOnClickListener(this);
        updateImg(ivClear, R.drawable.activity_course_name_iv_selector, true);
        ivs.add(ivClear);

        // 创建EditText
        EditText activity_course_name_et_clone = (EditText) view.findViewById(R.id.activity_course_name_et);
        activity_course_name_et_clone.setInputType(InputType.TYPE_CLASS_TEXT);
        activity_course_name_et_clone.addTextChangedListener(textWatcherExpandable);
        // Empty hint, so only the first box shows the prompt.
        activity_course_name_et_clone.setHint("");
        activity_course_name_et_clone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        
        activity_course_name_et_clone.requestFocus();
        ets.add(activity_course_name_et_clone);
        return activity_course_name_et_clone;
    }

    /**
     * When editable, the activity itself watches the main box and handles clicks on the save
     * button and the main clear icon. The clear icon starts disabled until text appears.
     */
    private void initView() {
        activity_course_name_et = (EditText) findViewById(R.id.activity_course_name_et);
        ivClear = (ImageView) findViewById(R.id.activity_course_name_iv);
        if (isEditable) {
            super.openInput();
            ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
            ActionBar.action_bar_definition_title_save.setOnClickListener(this);
            activity_course_name_et.addTextChangedListener(this);
            ivClear.setOnClickListener(this);
            ivClear.setEnabled(false);
        } else {
            activity_course_name_et.setCursorVisible(false);
            activity_course_name_et.setEnabled(false);
        }
    }

    /**
     * Leaving with back saves only when online and save is enabled, then always finishes.
     */
    @Override
    public void onBack() {
        if (isConnected && ActionBar.action_bar_definition_title_save.isEnabled()) {
            saveOperate();
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for the main box only, and only when editable.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            updateImg(ivClear, R.drawable.activity_course_name_iv_selector, true);
            /** 根据不同类型，做不同的字符长度、是否可保存的判断 */
            textChangedGeneralOperate(s);
        } else {
            updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save, ivClear, R.drawable.course_name_edit_disabled, false);
        }
    }

    /**
     * Decides whether save is enabled from the field type. The emergency contact also needs a
     * number, the birth date needs exactly ten characters forming a valid date, and any other
     * field just needs text.
     */
    private void textChangedGeneralOperate(CharSequence s) {
        // 日期格式长度为10个字符
            switch (requestCode) {
            case URGENCY_CONTACTS:
                if (et_number.getText().length() > 0) {
                    updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, true);
                } else {
                    updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.tv_save, false);
                }
                break;
            case DATE_OF_BIRTH:
                if (s.length() == 10 && judgeBirth(s.toString())) {
                    updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, true);
                } else {
                    updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.tv_save, false);
                }
                break;
            default:
                updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, true);
                break;
            }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Joins the non-empty boxes in order without separators, and returns null when every box is
     * empty. Example: boxes "abcdefghijk" and "lm" give "abcdefghijklm".
     */
    private StringBuffer getResult() {
        StringBuffer result = null;
        for (int i = 0; i < ets.size(); i++) {
            String content = ets.get(i).getText().toString();
            if (content.length() > 0) {
                if (result == null) {
                    result = new StringBuffer();
                }
                result.append(content);
            }
        }
        return result;
    }
    
    /**
     * Empties every box, removes added rows and returns to just the main box. Each setText("")
     * fires the watchers, so the save state follows the emptied text.
     */
    private void clearMuster() {
        for (EditText editText : ets) {
            editText.setText("");
        }
        ets.clear();
        ets.add(activity_course_name_et);
        
        for (View view : views) {
            activity_course_name_ll.removeView(view);
        }
        views.clear();

        /** 重新显示第一个清除图标 */
        ivClear.setVisibility(View.VISIBLE);
        updateImg(ivClear, R.drawable.course_name_edit_disabled, false);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_definition_title_save:
            // Saving needs a network connection; without one, a toast shows and the screen stays
            // open.
            if (!isConnected) {
                Toast.makeText(this, R.string.please_check_net_status, Toast.LENGTH_SHORT).show();
                return;
            }
            saveOperate();
            finish();
            break;
        case R.id.activity_course_name_iv:
            // Address and hobby clear every box, while other fields clear only the main box; the
            // number box has its own ClickListener.
            if (requestCode == ADDRESS || requestCode == HOBBY) {
                clearMuster();
            }else {
                activity_course_name_et.setText("");
            }
            break;

        default:
            break;
        }
    }

    /**
     * Reuses one result intent. The result code is the field's flag value, so the caller can tell
     * which field came back.
     */
    private void saveOperate() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        String value = activity_course_name_et.getText().toString();
        String finalVaule = saveOperate(value);
        resultIntent.putExtra("result", finalVaule);
        setResult(requestCode, resultIntent);
    }

    private String saveOperate(String value) {
        String finalVaule = null;
        switch (requestCode) {
        case ADDRESS:// 地址
            // Address and hobby join all boxes; the passed value is not needed, since getResult
            // already includes the main box.
            finalVaule = getResult().toString();
            break;
        case HOBBY:// 爱好
            finalVaule = getResult().toString();
            break;
        case URGENCY_CONTACTS:// 紧急联系人：姓名与号码以换行拼接
            // Name and number are joined with a newline, the form initDataForUrgencyContacts
            // parses.
            finalVaule = value+"\n"+et_number.getText();
            break;
        default: // 默认输出EditText内容
            finalVaule = value;
            break;
        }
        return finalVaule;
    }

    /**
     * 是否合法日期
     */
    private boolean judgeBirth(String content) {
        // Accepts a "year-month-day" date from this moment a hundred years back up to now, so
        // future dates fail. Non-numeric or missing parts throw and end as illegal in the catch
        // block. Example: "1960-08-02" parses to year 1960, month 8, day 2, and passes if it falls
        // in that range.
        boolean isLegal = true;
        if (content.length() != 10) {
            isLegal = false;
        } else {
            try {
                String[] elements = content.split("-");
                int year = Integer.parseInt(elements[0]);
                int month = Integer.parseInt(elements[1]);
                int day = Integer.parseInt(elements[2]);

                // 月份范围
                if (month > 12 || month < 1) {
                    isLegal = false;
                } else {
                    Calendar today = Calendar.getInstance();

                    // 最大日期：当前时间
                    long maxDate = today.getTimeInMillis();

                    // 最小年
                    today.set(Calendar.YEAR, today.get(Calendar.YEAR) - 100);
                    // 最小日期
                    long minDate = today.getTimeInMillis();

                    // 当前输入日期设置在日历控件中
                    today.setLenient(false);
                    // Calendar months are zero-based, hence month - 1. With leniency off, a day
                    // the month lacks makes getTimeInMillis throw, so such dates also end in the
                    // catch block.
                    today.set(year, month - 1, day);
                    // 当前输入日期
                    long currentInputDate = today.getTimeInMillis();

                    // 当前月的最大日期
                    int monthMaxDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // 日间隔
                    if (day > monthMaxDay || day < 1) {
                        isLegal = false;
                    } else if (currentInputDate >= minDate && currentInputDate <= maxDate) {
                        isLegal = true;
                    } else {
                        isLegal = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isLegal = false;
            }
        }
        return isLegal;
    }
    /**
     * Clears only the emergency contact number box.
     */
    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            et_number.setText("");
        }

    }
}
