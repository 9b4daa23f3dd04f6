/*
 * Shows the signed-in user's progress records as a vertical timeline. init reads the saved token,
 * shows the company name and requests the records from the HR service. The response is reversed
 * and handed to an ArrayAdapter that alternates two row layouts by position. Each row's height
 * grows with the number of days between its record and the previous one. A status layout switches
 * between loading, error with retry, empty and content, and the list scrolls to its last row after
 * each load.
 */
package com.talvarel.qiyunonline.profile;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.profile.model.DevelopBean;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_develop_progress)
public class DevelopActivity extends BaseActivity {

    @ViewById(R.id.status_layout)
    ProgressRelativeLayout statusLayout;
    @ViewById(R.id.btn_company)
    TextView tvCompany;
    @ViewById(R.id.lv_develop)
    ListView lvDevelop;
    private Token token;
    private String userId;
    List<DevelopBean> list;
    private long daysdp;
    /**
     * The base row height is passed to UiUtils.px2dp. For every row after the first, the extra
     * amount taken from the day gap is added before that conversion.
     */
    private final int DEFAULT_DIP = 900;

    @AfterViews
    void init(){
        // userId is cached here so the retry button on the error screen can repeat the same
        // request.
        token = Token.getToken(this);
        userId = token.userId;
        if (!TextUtils.isEmpty(token.companyName))
            tvCompany.setText(token.companyName);
        else {
            tvCompany.setText("");
        }
        getMyDevelop(token.userId);
    }

    private void getMyDevelop(String uuid) {

        statusLayout.showLoading();
        // The request runs on the IO scheduler and its result is delivered on the main thread. It
        // is composed with the activity's bindToLifecycle transformer, so the subscription is tied
        // to the activity's lifecycle.
        Observable<Responze<DevelopBean>> observable = ApiManager.getHrService().getDevelop(uuid);
        observable.compose(this.<Responze<DevelopBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Responze<DevelopBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry listener calls getMyDevelop again, which first puts the status
                        // layout back into its loading state.
                        statusLayout.showError(getResources().getDrawable(R.mipmap.ic_error_drawable),
                                getString(R.string.progressActivityErrorTitlePlaceholder),
                                getString(R.string.progressActivityErrorContentPlaceholder),
                                getString(R.string.progressActivityErrorButton), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getMyDevelop(userId);
                                    }
                                });
                    }

                    @Override
                    public void onNext(Responze<DevelopBean> responze) {
                        // The field is replaced with the new items. getView and setAdapterOrNitify
                        // both read this field rather than the adapter's own copy.
                        list = responze.getItems();
                        // Reversed once here, so every bind sees the same order.
                        Collections.reverse(list);
                        setAdapterOrNitify();
                    }
                });
    }

    private ArrayAdapter<DevelopBean> adapter = null;

    private void setAdapterOrNitify() {
        // The status layout is switched before the adapter check, so an empty first load still
        // creates and attaches the adapter.
        if (list.size() < 1)
            statusLayout.showEmpty();
        else
            statusLayout.showContent();
        if (adapter == null) {
            adapter = new ArrayAdapter<DevelopBean>(this, 0, list) {
                @Override
                public int getViewTypeCount() {
                    // Two view types make the ListView recycle a view only into rows of the same
                    // parity, so a convertView always has the layout its branch expects.
                    return 2;
                }

                //指定样式根据方向
                @Override
                public int getItemViewType(int position) {
                    // Even positions use item_develop_right and odd positions use item_develop,
                    // which makes the timeline alternate from row to row.
                    if (position % 2 == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    int type = getItemViewType(position);
                    if (type == 0) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_develop_right, parent, false);
                            holder = new ViewHolder(convertView);
                            convertView.setTag(holder);
                        } else
                            holder = (ViewHolder) convertView.getTag();
                        DevelopBean msg = list.get(position);
                        int px2dp = 0;
                        // Row 0 gets the base height. Any other row adds 0.3 per day between its
                        // processTime and the previous row's processTime, truncated. A 10-day gap
                        // adds 3 and a 25-day gap adds 7. Math.abs makes the result the same
                        // whichever record is later.
                        if (position == 0) {
                            px2dp = UiUtils.px2dp(getApplicationContext(), DEFAULT_DIP);
                        } else {
                            String BACKDATA = list.get(position).processTime;
                            String NOWDATA = list.get(position - 1).processTime;
                            long days = getDays(BACKDATA, NOWDATA);
                            long dpfrome = (long) (Math.abs(days) * 0.3);
                            Logger.i(TAG, "1植为==================="+days);
                            px2dp = UiUtils.px2dp(getApplicationContext(), DEFAULT_DIP + dpfrome);
                        }
                        // processTime must be ISO 8601 without milliseconds, or parseDateTime
                        // throws while the row is being bound.
                        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
                        DateTime dateTime = formatter.parseDateTime(msg.processTime);
                        String date = dateTime.toString("yyyy-MM-dd HH:mm", Locale.getDefault());
                        holder.data.setText(date);
                        holder.pass.setText(msg.status);
                        holder.Worker.setText(msg.content);
                        // The first argument, -1, is MATCH_PARENT. The height replaces the
                        // inflated layout's height, so the timeline spacing depends on this call.
                        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, px2dp));
                    } else if (type == 1) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_develop, parent, false);
                            holder = new ViewHolder(convertView);
                            convertView.setTag(holder);
                        } else
                            holder = (ViewHolder) convertView.getTag();
                        DevelopBean msg = list.get(position);
                        int px2dp = 0;
                        if (position == 0) {
                            px2dp = UiUtils.px2dp(getApplicationContext(), DEFAULT_DIP);
                        } else {
                            String BACKDATA = list.get(position).processTime;
                            String NOWDATA = list.get(position - 1).processTime;
                            long days = getDays(BACKDATA, NOWDATA);
                            long dpfrome = (long) (Math.abs(days) * 0.3);
                            Logger.i(TAG, "1植为==================="+days);
                            px2dp = UiUtils.px2dp(getApplicationContext(), DEFAULT_DIP + dpfrome);
                        }
                        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
                        DateTime dateTime = formatter.parseDateTime(msg.processTime);
                        String date = dateTime.toString("yyyy-MM-dd HH:mm", Locale.getDefault());
                        holder.pass.setText(msg.status);
                        holder.Worker.setText(msg.content);
                        holder.data.setText(date);
                        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, px2dp));
                    }
                    return convertView;
                }
            };
            lvDevelop.setAdapter(adapter);
            // The observer keeps the status layout in step with the adapter's count whenever
            // notifyDataSetChanged is called later.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (adapter.getCount() == 0)
                        statusLayout.showEmpty();
                    else {
                        statusLayout.showContent();
                    }
                }
            });
        } else {
            // On later loads the existing adapter is only notified and is not rebuilt.
            adapter.notifyDataSetChanged();
        }
        if (list.size() >= 1) {
            // The last row is the first record the service returned, because the list was reversed
            // in onNext.
            lvDevelop.setSelection(list.size() - 1);
        }
    }

    /**
     * Returns whole days from date2 to date1, or 0 when either string is null or empty.
     * SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" and ignores any time part.
     * Integer division truncates, so when date1 is three days after date2 the result is 3, and in
     * the other order it is -3.
     */
    public long getDays(String date1, String date2) {
        if (date1 == null || date1.equals(""))
            return 0;
        if (date2 == null || date2.equals(""))
            return 0;
        // 转换为标准时间
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Date mydate = null;
        try {
            date = myFormatter.parse(date1);
            mydate = myFormatter.parse(date2);
        } catch (Exception e) {
        }
        long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
        return day;
    }
    /**
     * Both row layouts must contain all three ids, because one holder class serves both view
     * types.
     */
    class ViewHolder {
        TextView data;
        TextView Worker;
        TextView pass;

        public ViewHolder(View view) {
            Worker = (TextView) view.findViewById(R.id.tv_worker);
            data=(TextView)view.findViewById(R.id.tv_worker_data);
            pass=(TextView)view.findViewById(R.id.tv_progress);


        }
    }
}
