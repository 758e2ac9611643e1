/*
 * Builds a home page fragment with a banner pager and radio-button indicator, plus three image
 * buttons that open MedicalGroupActivity or HealthTestTabActivity, or show the function_null
 * toast. The view tree is inflated once and cached in rootView, so later onCreateView calls return
 * the same views after detaching them from their old parent. Each onResume reads the saved mobile
 * number from the "brql" preferences and makes two AccessApiUtil requests whose success callbacks
 * are empty. Only an error from the unread-report request shows a toast. The other lifecycle
 * overrides only print their names.
 */
package com.jalretix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalretix.activity.healthtest.HealthTestTabActivity;
import com.jalretix.activity.medical.MedicalGroupActivity;
import com.jalretix.bean.MsgInfo;
import com.jalretix.bean.UnreadRptByPhone;
import com.jalretix.library.utils.ToastUtil;
import com.jalretix.pageradapter.HomeBannerAdapter;
import com.jalretix.slidingmenu.home.SlidingGroupActivity;
import com.jalretix.utils.business.AccessApiUtil;
import com.jalretix.utils.business.BusinessException;
import com.jalretix.utils.business.BusinessResolver;
import com.jalretix.view.MDViewPager;

public class FragmentPage1 extends Fragment {

    public MDViewPager hui_gallery;
    private RadioGroup imagelinear;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("FragmentPage1____onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("FragmentPage1____onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a fragment returning from the back stack reuses its
        // inflated views and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_1, null);
            titleInit(rootView);
            layoutInit(rootView);
        }
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached root is removed from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void titleInit(View view) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.home_title);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btnBack);
        btnBack.setImageResource(R.drawable.img_user);
        // The host must be a SlidingGroupActivity, or this cast throws ClassCastException on
        // click.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SlidingGroupActivity) getActivity()).showMenu();
            }
        });
    }

    /**
     * 初始化
     * 
     * @param view
     */
    private void layoutInit(View view) {
        imagelinear = (RadioGroup) view.findViewById(R.id.imagelinear);
        hui_gallery = (MDViewPager) view.findViewById(R.id.hui_gallery);
        hui_gallery.setActivity((SlidingGroupActivity) getActivity());
        hui_gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // RadioButton.toggle only checks an unchecked button, and the RadioGroup unchecks the
            // rest, so the indicator follows the page. A position with no matching child is
            // skipped.
            public void onPageSelected(int position) {

                if ((RadioButton) imagelinear.getChildAt(position) != null) {
                    ((RadioButton) imagelinear.getChildAt(position)).toggle();
                }
                hui_gallery.setIndex(position, imagelinear.getChildCount());
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        homeGalleyTuanShop();

        view.findViewById(R.id.ivMedicalRecords).setOnClickListener(mOnClickListener); // 个人病历记录
        view.findViewById(R.id.ivHealthTest).setOnClickListener(mOnClickListener); // 健康检测
        view.findViewById(R.id.ivHealthReply).setOnClickListener(mOnClickListener); // 健康寄语

    }

    // ///////////////////////////////广告数据//////////////////////////////////////////
    private void homeGalleyTuanShop() {
        // Starts on page 0, with the indicator count read after the adapter has been built from
        // imagelinear.
        hui_gallery.setAdapter(new HomeBannerAdapter(getActivity(), imagelinear));
        hui_gallery.setIndex(0, imagelinear.getChildCount());
        hui_gallery.setCurrentItem(0);
        hui_gallery.refTime();
    }

    // 未读消息列表
    private void getUnreadRptByPhone() {
        // Falls back to an empty phone number when no "mobileNumber" is saved.
        String phone = getActivity().getSharedPreferences("brql", Activity.MODE_PRIVATE).getString("mobileNumber", "");

        AccessApiUtil.getAppMsg(new BusinessResolver.BusinessCallback<MsgInfo>() {

            @Override
            public void onSuccess(MsgInfo data) {

            }

            @Override
            public void onError(BusinessException exception) {

            }
        });
        // The two requests are independent. getAppMsg ignores both outcomes, and this one only
        // reports errors, as a short toast of the exception's real message.
        AccessApiUtil.getUnreadRptByPhone(phone, new BusinessResolver.BusinessCallback<UnreadRptByPhone>() {

            @Override
            public void onSuccess(UnreadRptByPhone data) {

            }

            @Override
            public void onError(BusinessException exception) {
                ToastUtil.showToastShort(getActivity(), exception.getRealMessage());

            }
        });
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivMedicalRecords:
                    startActivity(new Intent(getActivity(), MedicalGroupActivity.class));
                    break;
                case R.id.ivHealthTest:

                    startActivity(new Intent(getActivity(), HealthTestTabActivity.class));
                    break;
                case R.id.ivHealthReply:
                    ToastUtil.showToastLong(getActivity(), R.string.function_null);
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("FragmentPage1____onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("FragmentPage1____onStart");
    }

    /**
     * Runs on every resume, not only the first, so both requests repeat each time the page comes
     * back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUnreadRptByPhone();
        System.out.println("FragmentPage1____onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("FragmentPage1____onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("FragmentPage1____onStop");
    }

    @Override
    public void onDestroyView() {
        // rootView is kept past this point, which is what lets onCreateView reuse it.
        super.onDestroyView();
        System.out.println("FragmentPage1____onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("FragmentPage1____onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("FragmentPage1____onDetach");
    }
}
