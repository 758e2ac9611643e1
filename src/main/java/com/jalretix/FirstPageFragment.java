/*
 * Builds the home page fragment from a JSON payload held in its arguments. The page has a news
 * list, weather and city texts, the user's nickname and round-cornered head image, one activity's
 * figures, and a banner pager with a radio-button indicator. layoutInit finds the views and
 * creates the news adapter, then passes the JSON to praseJson. praseJson refills listNews and
 * listActivity, fills the texts and head image, and stores the user id and sports id.
 * setActivityInfo writes the first activity's figures, and the history, rank, start and video
 * areas open other screens using values praseJson kept.
 */
package com.jalretix;

import com.jalretix.library.utils.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalretix.bean.ActivityEntity;
import com.jalretix.library.utils.ImageLoader;
import com.jalretix.library.utils.ToastUtil;
import com.jalretix.library.utils.Utils;
import com.jalretix.pageradapter.HomeBannerAdapter;
import com.jalretix.pedometer.PedometerApplication;
import com.jalretix.slidingmenu.home.SlidingGroupActivity;
import com.jalretix.view.MDViewPager;

import jas.location.data.LocationDataManager;
import jas.location.map.LocationOverlay;
import jas.location.mmap.LocationGaode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint rule against non-default fragment constructors. The constructor keeps the
 * JSON in the arguments, so a fragment restored through the no-argument constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class FirstPageFragment extends Fragment implements View.OnClickListener {

    private TextView tvHot, tvDistance, tvTemperature, tvWeather, tvCity, tvNickName, tvMyRank, tvActivityName;
    public MDViewPager hui_gallery;
    private RadioGroup imagelinear;
    private RelativeLayout layoutHistory, layoutRank;

    private RelativeLayout layoutBeginSport;
    private ImageView ivHeadImg;
    private ArrayList<ActivityEntity> listActivity;
    /**
     * Fixed path under external storage. setHeadImage checks this file, then decodes the same path
     * from a separately built string.
     */
    private File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory() + "/bairi/head" + "/head.jpg");// 头像文件
    private View rootView;
    private ListView listView;
    /**
     * distance and myDistance start at "0". calorie starts null, so the "hots" extra is null until
     * an activity entry has been parsed.
     */
    private String myDistance = "0";
    private String activityName;
    private String days;

    public FirstPageFragment() {
    }

    public FirstPageFragment(String t) {
        Bundle args = new Bundle();
        args.putString("jsonString", t);
        setArguments(args);
    }

    /**
     * 设置头像
     */
    private void setHeadImage() {
        if (mCurrentPhotoFile.exists()) {
            Bitmap map = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/bairi/head" + "/head.jpg");
            Bitmap output = Utils.toRoundCorner(map);
            ivHeadImg.setImageBitmap(output);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head_img);
            if (bitmap != null) {
                Bitmap output = Utils.toRoundCorner(bitmap);
                ivHeadImg.setImageBitmap(output);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("Jas", "Jas FirstPageFragment onAttach");
    }

    /**
     * The view tree and its listeners are built only on the first call and kept in rootView. Later
     * calls, for example after a return from the back stack, hand back the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflating with a null root means the layout's own root layout params are not tied to
            // any parent.
            rootView = inflater.inflate(R.layout.fragment_fristpage, null);
            titleInit(rootView);
            layoutInit(rootView);

        }
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached root is first removed from its old container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 初始化标题
     *
     * @param view
     */
    private void titleInit(View view) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.home_title);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btnBack);
        // The host must be a SlidingGroupActivity, or the cast in this listener, and the one in
        // the listener below, throw ClassCastException on click.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SlidingGroupActivity) getActivity()).showMenu();
            }
        });

        ImageButton btnContent = (ImageButton) view.findViewById(R.id.btnContent);
        btnContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((SlidingGroupActivity) getActivity()).showSecondaryMenu();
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
        layoutBeginSport = (RelativeLayout) view.findViewById(R.id.layoutBeginSport);
        layoutHistory = (RelativeLayout) view.findViewById(R.id.layoutHistory);
        ivHeadImg = (ImageView) view.findViewById(R.id.ivHeadImg);

        tvNickName = (TextView) view.findViewById(R.id.tvNickName);
        tvTemperature = (TextView) view.findViewById(R.id.tvTemperature);
        tvHot = (TextView) view.findViewById(R.id.tvHot);
        tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        tvWeather = (TextView) view.findViewById(R.id.tvWeather);
        tvCity = (TextView) view.findViewById(R.id.tvCity);
        tvMyRank = (TextView) view.findViewById(R.id.tvMyRank);
        tvActivityName = (TextView) view.findViewById(R.id.tvActivityName);
        listView = (ListView) view.findViewById(R.id.listNews);
        layoutRank = (RelativeLayout) view.findViewById(R.id.layoutRank);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutVideo);
        ImageView ivVideo = (ImageView) view.findViewById(R.id.ivVideo);

        // listView copies ivVideo's layout height, whether a pixel size or a
        // MATCH_PARENT/WRAP_CONTENT constant. Both casts need each view's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivVideo.getLayoutParams();
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) listView.getLayoutParams();
        param1.height = param.height;
        listView.setLayoutParams(param1);
        ivVideo.setOnClickListener(this);

        // The adapter must exist before praseJson, which calls notifyDataSetChanged on it. It
        // shares listNews, so refilling that list in place is enough for the ListView.
        adapter = new NewsAdapter(listNews);
        listView.setAdapter(adapter);

        layoutBeginSport.setOnClickListener(this);
        layoutHistory.setOnClickListener(this);
        layoutRank.setOnClickListener(this);
        // The local file or default icon is shown first, so that praseJson's cached server image
        // or a later loader callback replaces it.
        setHeadImage();
        // praseJson runs before the pager listener is set, because onPageScrolled reads
        // listActivity, which praseJson creates.
        praseJson(getArguments().getString("jsonString"));
        hui_gallery = (MDViewPager) view.findViewById(R.id.hui_gallery);
        hui_gallery.setActivity((SlidingGroupActivity) getActivity());
        hui_gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // RadioButton.toggle only checks an unchecked button, and the RadioGroup then unchecks
            // the others, so the indicator follows the page. The null check covers a position
            // beyond the last indicator.
            public void onPageSelected(int position) {

                if ((RadioButton) imagelinear.getChildAt(position) != null) {
                    ((RadioButton) imagelinear.getChildAt(position)).toggle();
                }
                hui_gallery.setIndex(position, imagelinear.getChildCount());
            }

            // Every scroll frame rewrites the activity texts from the first entry, whatever the
            // position.
            public void onPageScrolled(int position, float arg1, int arg2) {
                System.out.println(position + "=====f=f=f=f=f==f=");
                if (!listActivity.isEmpty())
                    setActivityInfo(listActivity.get(0));
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        homeGalleyTuanShop();
        // A payload without "activity" entries, or one that did not parse, leaves the activity
        // texts empty.
        if (!listActivity.isEmpty())
            setActivityInfo(listActivity.get(0));

    }

    // ///////////////////////////////广告数据//////////////////////////////////////////
    private void homeGalleyTuanShop() {
        // Starts on page 0, with setIndex given the indicator count read after the adapter has
        // been built with imagelinear.
        hui_gallery.setAdapter(new HomeBannerAdapter(getActivity(), imagelinear));
        hui_gallery.setIndex(0, imagelinear.getChildCount());
        hui_gallery.setCurrentItem(0);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHistory:
                // Sends the values praseJson kept from the last activity entry. "hots" carries
                // calorie with its unit suffix already appended, and "distance" is the activity's
                // own distance.
                startActivity(new Intent(getActivity(), HistoryActivity.class).putExtra("activityName", activityName).putExtra("distance", distance).putExtra("hots", calorie).putExtra("days",
                        days).putExtra("mydistance", myDistance));

                break;
            case R.id.layoutBeginSport:
                // Opens LocationGaode when LocationDataManager reports the GAODE map, and
                // LocationOverlay for any other value.
                if (LocationDataManager.getInstance().GetMAP() == LocationDataManager.MAP.GAODE)
                    startActivity(new Intent(getActivity(), LocationGaode.class));
                else
                    startActivity(new Intent(getActivity(), LocationOverlay.class));

                break;
            case R.id.layoutRank:
                // Here "distance" carries myDistance, the user's distance from "mydate", not the
                // activity distance sent to HistoryActivity.
                startActivity(new Intent(getActivity(), RankActivity.class).putExtra("activityName", activityName).putExtra("distance", myDistance).putExtra("hots", calorie).putExtra("days",
                        days));
                break;
            case R.id.ivVideo:
                // 显示地图选择框
                LocationDataManager.getInstance().ShowMAPDialog(getActivity());
                break;
            default:
                break;
        }
    }

    private String distance = "0";
    private String calorie;

    protected void praseJson(String t) {
        // Both lists are cleared first, so a second call replaces entries instead of appending.
        // listActivity is created on the first call.
        listNews.clear();
        if (listActivity == null) {
            listActivity = new ArrayList<ActivityEntity>();
        } else
            listActivity.clear();
        try {
            // Only this constructor throws JSONException here. The opt getters return null, "" or
            // 0 for missing keys, so a malformed payload goes straight to the catch, with the
            // lists cleared and the adapter not notified.
            JSONObject obj = new JSONObject(t);
            JSONArray arrayNews = obj.optJSONArray("news");
            if (arrayNews != null && arrayNews.length() > 0) {
                for (int i = 0; i < arrayNews.length(); i++) {
                    JSONObject objNews = arrayNews.optJSONObject(i);
                    News news = new News();
                    news.setTitle(objNews.optString("title"));
                    news.setUrl(objNews.optString("url"));
                    listNews.add(news);
                }
            }
            // Runs even when there is no "news" array, so the list then shows empty.
            adapter.notifyDataSetChanged();

            JSONObject objWeather = obj.optJSONObject("weather");
            String temperature = objWeather.optString("temperature");
            String note = objWeather.optString("note");
            String city = objWeather.optString("city");
            tvCity.setText(city);
            tvWeather.setText(note);
            tvTemperature.setText(temperature);

            JSONObject objUser = obj.optJSONObject("user");
            String picture = objUser.optString("picture");
            // The URL is Constants.BASE_URLs followed by the picture path. A bitmap returned at
            // once is rounded and shown. On null, the local file or default icon is shown again.
            // The callback rounds any bitmap delivered later and always writes it to ivHeadImg.
            Bitmap cachedImage = PedometerApplication.getInstance().mImageLoader.loadDrawable(true, Constants.BASE_URLs + picture,

                    ivHeadImg, new ImageLoader.ImageCallback() {
                        public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl) {
                            if (imageView != null && imageDrawable != null) {
                                Bitmap output = Utils.toRoundCorner(imageDrawable);
                                ivHeadImg.setImageBitmap(output);
                            }
                        }
                    });
            if (cachedImage == null) {
                setHeadImage();
            } else {
                Bitmap output = Utils.toRoundCorner(cachedImage);
                ivHeadImg.setImageBitmap(output);
            }

            String id = objUser.optString("id");
            String name = objUser.optString("name");
            // Written to the application singleton every time, as "" when the "id" key is missing.
            PedometerApplication.getInstance().userId = id;

            tvNickName.setText(name);

            System.out.println(name + "===" + "==" + note + "===" + city + "=====");
            JSONArray arrayActivity = obj.optJSONArray("activity");
            if (arrayActivity != null && arrayActivity.length() > 0) {
                for (int i = 0; i < arrayActivity.length(); i++) {
                    JSONObject objActivity = arrayActivity.optJSONObject(i);
                    System.out.println(objActivity.toString());
                    ActivityEntity activitys = new ActivityEntity();
                    activitys.setAddress(objActivity.optString("address"));
                    activitys.setDistance(objActivity.optString("distance"));
                    activitys.setEndDate(objActivity.optString("endDate"));
                    activitys.setEndTime(objActivity.optString("endTime"));
                    activitys.setId(objActivity.optString("id"));
                    activitys.setName(objActivity.optString("name"));
                    activitys.setStartDate(objActivity.optString("startDate"));
                    activitys.setStartTime(objActivity.optString("startTime"));

                    JSONObject objMyData = objActivity.optJSONObject("mydate");

                    System.out.println(objMyData + "===" + objActivity.optJSONObject("mydate"));
                    activitys.setQueue(objMyData.optInt("queue"));
                    activitys.setDays(objMyData.optString("day"));
                    activitys.setCalorie(objMyData.optString("calorie"));
                    activitys.setMyDistance(objMyData.optString("distance"));

                    // These fields and the sports id are overwritten for each entry, so after the
                    // loop they hold the last entry's values, while the page texts show the first
                    // entry.
                    distance = objActivity.optString("distance");
                    activityName = objActivity.optString("name");
                    // 运动、历史和排名都按这个活动的ID
                    LocationDataManager.getInstance().SetSportsid(objActivity.optString("id"));
                    days = objMyData.optString("day");
                    myDistance = objMyData.optString("distance");
                    // The unit suffix is appended here for the Intent extras. setActivityInfo
                    // appends it to the entity's bare calorie value itself.
                    calorie = objMyData.optString("calorie") + "卡路里";
                    listActivity.add(activitys);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToastShort(getActivity(), "数据解析失败");
        }
    }

    /**
     * queue comes from optInt, so it is 0 when missing, and + "" turns it into text.
     */
    private void setActivityInfo(ActivityEntity activitys) {
        tvHot.setText(activitys.getCalorie() + "卡路里");
        // The distance is read as metres, so "2350" shows "2.35km". An empty or non-numeric value
        // makes Double.valueOf throw NumberFormatException.
        tvDistance.setText(String.format("%.2f", Double.valueOf(activitys.getMyDistance()) / 1000) + "km");
        tvActivityName.setText(activitys.getName());
        tvMyRank.setText(activitys.getQueue() + "");

    }

    /**
     * Holds one news item's title and url, filled by praseJson.
     */
    class News {

        String title, url;

        public News() {

        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Reads the list it was given on every call, so in-place changes to listNews appear after
     * notifyDataSetChanged.
     */
    class NewsAdapter extends BaseAdapter {
        List<News> listNews;

        public NewsAdapter(List<News> listNews) {
            this.listNews = listNews;
        }

        @Override
        public int getCount() {
            return listNews.size();
        }

        @Override
        public Object getItem(int position) {
            return listNews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is built for each row and convertView is not used. The row is one
            // white line, 14sp, cut with an ellipsis at the end.
            TextView tv = new TextView(getActivity());
            tv.setSingleLine(true);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(3, 7, 3, 7);
            tv.setTextSize(14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(listNews.get(position).getTitle());
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is final so the listener can capture it. The URL is read from the
                    // list at click time.
                    startActivity(new Intent(getActivity(), NewsActivity.class).putExtra("URL", listNews.get(position).getUrl()));
                }
            });
            return tv;
        }
    }

    /**
     * Created with the fragment, before layoutInit passes it to NewsAdapter.
     */
    private List<News> listNews = new ArrayList<News>();
    NewsAdapter adapter;

}
