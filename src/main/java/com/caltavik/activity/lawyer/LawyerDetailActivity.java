/*
 * Loads one lawyer's details by the id string from the intent and fills the profile text, the
 * avatar, four rate bars and a grid of expertise areas. requestLawyerDetail stores the response in
 * lawyerDetail. The edit, address and grid handlers then pass that object on to
 * LawyerEditActivity, LawyerMapActivity and LawyerCaseListActivity. Until the response arrives the
 * field is null, and those handlers pass it as it is. The phone handler reads the numbers back
 * from the displayed text, which loadLawyerDetail formats.
 */
package com.caltavik.activity.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawyerExpertiseAdapter;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LawyerDetail;
import com.caltavik.model.LawyerExpertise;
import com.caltavik.request.LawyerDetailRequest;
import com.caltavik.view.PhonePopView;

import java.math.BigDecimal;
import java.util.List;

public class LawyerDetailActivity extends ZdwBaseActivity {
    private ImageButton mEdit;
    private TextView mAddress;
    private TextView mPhone;
    private GridView mMajorGridview;
    private TextView caseCount;
    /**
     * Each of the four rates uses a red1 TextView widened as a bar, a text showing the whole
     * percent, and an image hidden when that percent is 0. The width of plaintiffll is the
     * full-bar width for all four.
     */
    LinearLayout plaintiffll;
    ImageView plaintiff_image;
    TextView plaintiff_red1, plaintiff_text;
    ImageView defendant_image;
    TextView defendant_red1, defendant_text;
    ImageView change_image;
    TextView change_red1, change_text;
    ImageView percentage_image;
    TextView percentage_red1, percentage_text;
    //data
    private String lawyerId;
    /**
     * Null until requestLawyerDetail succeeds.
     */
    private LawyerDetail lawyerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_detail);
        // The id is read as a String extra and sent unchanged in LawyerDetailRequest.
        lawyerId = getIntent().getStringExtra("id");
        init();
    }

    @Override
    public void initView() {
        mEdit = (ImageButton) findViewById(R.id.edit);
        mAddress = (TextView) findViewById(R.id.address);
        mPhone = (TextView) findViewById(R.id.phone);
        caseCount = (TextView) findViewById(R.id.caseCount);
        mMajorGridview = (GridView) findViewById(R.id.majorAreaGridview);
        plaintiffll = (LinearLayout) findViewById(R.id.plaintiff_ll);
        plaintiff_image = (ImageView) findViewById(R.id.plaintiff_image);
        plaintiff_red1 = (TextView) findViewById(R.id.plaintiff_red1);
        plaintiff_text = (TextView) findViewById(R.id.plaintiff_text);
        defendant_image = (ImageView) findViewById(R.id.defendant_image);
        defendant_red1 = (TextView) findViewById(R.id.defendant_red1);
        defendant_text = (TextView) findViewById(R.id.defendant_text);
        change_image = (ImageView) findViewById(R.id.change_image);
        change_red1 = (TextView) findViewById(R.id.change_red1);
        change_text = (TextView) findViewById(R.id.change_text);
        percentage_image = (ImageView) findViewById(R.id.percentage_image);
        percentage_red1 = (TextView) findViewById(R.id.percentage_red1);
        percentage_text = (TextView) findViewById(R.id.percentage_text);
    }

    @Override
    public void initViewData() {
        requestLawyerDetail();
    }

    @Override
    public void initViewListener() {

        // edit lawyer info
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawyerDetailActivity.this, LawyerEditActivity.class);
                intent.putExtra("lawyer", lawyerDetail);
                startActivityWithAnim(intent);
            }
        });


        // map view
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawyerDetailActivity.this, LawyerMapActivity.class);
                intent.putExtra("lawyer", lawyerDetail);
                startActivityWithAnim(intent);
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadLawyerDetail turned each "/" into a space, so splitting on " " yields the
                // separate numbers. For example, "111/222" is shown as "111 222" and split into
                // two entries for the popup.
                String[] ps = mPhone.getText().toString().split(" ");
                if (ps != null) {
                    PhonePopView phonePopView = new PhonePopView(LawyerDetailActivity.this, ps);
                    phonePopView.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });

        // major grid view
        mMajorGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LawyerExpertise lawyerExpertise = (LawyerExpertise) parent.getItemAtPosition(position);
                Intent intent = new Intent(LawyerDetailActivity.this, LawyerCaseListActivity.class);
                // The keys "lawyerDetail" and "lawyerExpertise" match what LawyerCaseListActivity
                // reads in onCreate.
                intent.putExtra("lawyerDetail", lawyerDetail);
                intent.putExtra("lawyerExpertise", lawyerExpertise);
                startActivityWithAnim(intent);
            }
        });
    }

    /**
     * request
     */
    private void requestLawyerDetail() {
        LawyerDetailRequest request = new LawyerDetailRequest(this, lawyerId);
        // The loading message is shown while the request runs. No error listener is passed here.
        request.start("正在获取律师详情...", new Response.Listener<LawyerDetail>() {
            @Override
            public void onResponse(LawyerDetail response) {
                // Stored before the views are filled, so the click handlers pass the loaded object
                // rather than null.
                lawyerDetail = response;
                loadLawyerDetail(response);
                loadExpertise(response.expertiseList);
            }
        }, null);
    }

    private void loadLawyerDetail(LawyerDetail ld) {

        //具体信息1
        mAddress.setText(ld.address);
        // Numbers separated by "/" are displayed separated by spaces, the form the phone click
        // handler splits.
        mPhone.setText(ld.phone.replace("/", " "));
        caseCount.setText("案件总数" + ld.case_count + "件");

        //具体信息2
        float fis_plaintiff = 0;
        // An empty rate leaves the value at 0. The bar is not widened, the image below is hidden,
        // and the text reads "0%".
        if(!ld.plaintiff_win_rate.equals("")){
            BigDecimal b = BigDecimal.valueOf(Double.parseDouble(ld.plaintiff_win_rate));
            // The rate is rounded half-up to two decimals, and the bar gets that fraction of the
            // plaintiffll width measured when the response is handled. For example, "0.678"
            // becomes 0.68, a 500px row gives a 340px bar, and the text shows "68%".
            fis_plaintiff = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            int change_width = (int) (fis_plaintiff * plaintiffll.getWidth());
            plaintiff_red1.setActivated(true);
            plaintiff_red1.setWidth(change_width);
        }
        // The image is hidden whenever the percent truncates to 0. For example, "0.004" rounds to
        // 0.00 and hides it.
        if((int) (fis_plaintiff * 100)<=0){
            plaintiff_image.setVisibility(View.GONE);
        }
        // The percent is truncated, not rounded, when cast to int.
        plaintiff_text.setText((int) (fis_plaintiff * 100) + "%");

        float fis_defendant = 0;
        if(!ld.defendant_win_rate.equals("")){
            BigDecimal b_defendant = BigDecimal.valueOf(Double.parseDouble(ld.defendant_win_rate));
            fis_defendant = b_defendant.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            int defendant_change_width = (int) (fis_defendant * plaintiffll.getWidth());
            defendant_red1.setActivated(true);
            defendant_red1.setWidth(defendant_change_width);
        }
        if((int) (fis_defendant * 100)<=0){
            defendant_image.setVisibility(View.GONE);
        }
        defendant_text.setText((int) (fis_defendant * 100) + "%");

        float fis_change = 0;
        if(!ld.change_verdict_rate.equals("")){
            BigDecimal b_change = BigDecimal.valueOf(Double.parseDouble(ld.change_verdict_rate));
            fis_change = b_change.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            int change_change_width = (int) (fis_change * plaintiffll.getWidth());
            change_red1.setActivated(true);
            change_red1.setWidth(change_change_width);
        }
        if((int) (fis_change * 100)<=0){
            change_image.setVisibility(View.GONE);
        }
        change_text.setText((int) (fis_change * 100) + "%");

        float fis_percentage = 0;
        if(!ld.legal_cost_percentage.equals("")){
            // This rate is parsed straight into BigDecimal from its string, whereas the three
            // above go through Double. The same two-decimal rounding follows.
            BigDecimal b_percentage = new BigDecimal(ld.legal_cost_percentage);
            fis_percentage = b_percentage.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            int percentage_change_width = (int) (fis_percentage * plaintiffll.getWidth());
            percentage_red1.setActivated(true);
            percentage_red1.setWidth(percentage_change_width);
        }
        if((int) (fis_percentage * 100)<=0){
            percentage_image.setVisibility(View.GONE);
        }
        percentage_text.setText((int) (fis_percentage * 100) + "%");


        //头像
        ImageView icon = (ImageView) findViewById(R.id.icon);
        // Gender 1 selects the male placeholder and any other value the female one. The
        // placeholder is used both while loading and on error.
        int placeHolder = ld.gender == 1 ? R.drawable.default_man : R.drawable.default_woman;
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(icon,placeHolder, placeHolder);
        // The request goes through the application-wide ImageLoader, which sets the result into
        // icon through the listener.
        ZdwApplication.getInstance().imageLoader.get(ld.photo, listener);

        TextView name = (TextView) findViewById(R.id.name);
        TextView number = (TextView) findViewById(R.id.number);
        TextView year = (TextView) findViewById(R.id.year);
        TextView lawfirms = (TextView) findViewById(R.id.lawfirms);
        TextView description = (TextView) findViewById(R.id.description);

        name.setText(ld.username);
        String numberStr = "职业律师编号：" + ld.practice_number;
        number.setText(numberStr);
        String yearStr = "从业年限：" + ld.getWorkYear();
        year.setText(yearStr);
        String lawfirmsStr = "职业机构：" + ld.lawfirms;
        lawfirms.setText(lawfirmsStr);
        // An empty description leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(ld.description)) {
            description.setText(ld.description);
        }
    }

    private void loadExpertise(List<LawyerExpertise> data) {
        // A new adapter is built on each call and replaces any earlier one on the grid.
        LawyerExpertiseAdapter adapter = new LawyerExpertiseAdapter(this);
        adapter.setData(data);
        mMajorGridview.setAdapter(adapter);
    }
}
