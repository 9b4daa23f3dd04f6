/*
 * Displays a day's sign-in rules as a list of attendance rows, optionally followed by a footer row
 * that opens the field sign-in screen. The constructor may append a blank row, and getItemCount
 * and getItemViewType place the footer one past the last rule. onBindViewHolder fills each row
 * from its rule plus the shared location and shiftId. Which row shows the sign button and which
 * action label appears depend on other rows, so binding reads the whole list. Taps leave through
 * two listeners: the sign area goes to a RecyclerItemClickListener.OnItemClickListener, the action
 * text to an OnListFragmentInteractionListener.
 */
package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.FieldSignInActivity_;
import com.talvarel.qiyunonline.attendance.model.SignRulesResponse;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.ui.RecyclerItemClickListener;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SignRulesResponse.RuleDetailsBean} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class AttendanceSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer type is returned only for index mValues.size() while showFooter is set; every
     * other index is a rule row.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Rule rows in display order, possibly ending with the blank row added by the constructor;
     * bind code and firstUnsignedPosition index into it directly.
     */
    public List<SignRulesResponse.RuleDetailsBean> mValues;
    OnListFragmentInteractionListener mListener;
    private boolean showFooter = false;
    private boolean showSign = false;
    /**
     * Captured in onCreateViewHolder and then used by binding, setDescirbe and the footer click,
     * so it is only set once a holder has been created.
     */
    private Context context;
    private String location;
    private String shiftId;

    /**
     * With a location but no shiftId the list gets one extra empty rule, which becomes the last
     * row and carries the sign button in the no-shift branch of onBindViewHolder.
     */
    public AttendanceSignAdapter(boolean showFooter,
                                 List<SignRulesResponse.RuleDetailsBean> mValues,
                                 String shiftId,
                                 String location,
                                 OnListFragmentInteractionListener<String> listener) {
        this.showFooter = showFooter;
        this.shiftId = shiftId;
        // Both branches append at the end, since add(size, x) inserts after the last element just
        // like add(x); the caller's list itself grows, because no copy is made.
        if (!TextUtils.isEmpty(location) && TextUtils.isEmpty(shiftId)) {
            SignRulesResponse.RuleDetailsBean ruleDetailsBean = new SignRulesResponse.RuleDetailsBean();
            if (QArrays.isEmpty(mValues)) {
                mValues.add(ruleDetailsBean);
            } else {
                mValues.add(mValues.size(), ruleDetailsBean);
            }
        }
        this.mValues = mValues;
        this.location = location;
        mListener = listener;
    }

    /**
     * Receives taps on a row's sign area; stays null until setOnItemClickListener is called, and
     * the click handler checks for that.
     */
    private RecyclerItemClickListener.OnItemClickListener onItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Example: three rules with showFooter set give getItemCount 4, so position 3 is the
        // footer and positions 0 to 2 are rules.
        if (position == mValues.size() && showFooter) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_NORMAL;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == VIEW_TYPE_FOOTER) {
            // Inflated without a parent, so the row gets no layout params from the RecyclerView;
            // the footer sets its own full-width params when bound.
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.item_attendance_sign_footer, null));
        } else {
            return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_attendance_sign, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Reads the holder's adapter position, which for a freshly bound holder matches the
            // position argument.
            final SignRulesResponse.RuleDetailsBean currentBean = mValues.get(holder.getAdapterPosition());
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Restores the neutral tag tint first, because a recycled holder keeps the tint from
            // its previous rule; setDescirbe may tint it again below.
            ViewCompat.setBackgroundTintList(viewHolder.tag, ColorStateList.valueOf(Color.parseColor("#E2E2E2")));

            viewHolder.location.setText(context.getString(R.string.sign_location, location));
            if (TextUtils.isEmpty(currentBean.signTime)) {
                viewHolder.signTime.setText("--:--");
                viewHolder.signTime.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            } else {
                // signTime is parsed by Joda DateTime.parse as an ISO-8601 string and only hours
                // and minutes are shown.
                viewHolder.signTime.setText(DateTime.parse(currentBean.signTime).toString("HH:mm", Locale.getDefault()));
                viewHolder.signTime.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
            }

            // Without a shift the rows carry no duration, result or action, and only the last row
            // offers signing.
            if (TextUtils.isEmpty(shiftId)) {
                viewHolder.action.setText("");
                viewHolder.signTimeDuration.setText("");
                viewHolder.describe.setText("");
                if (holder.getAdapterPosition() == (mValues.size() - 1))
                    viewHolder.rlSign.setVisibility(View.VISIBLE);
                else
                    viewHolder.rlSign.setVisibility(View.GONE);
            } else {

                // Type "0" shows the on-duty window and "1" the off-duty start; any other type
                // leaves signTimeDuration as it was.
                if (currentBean.signType.equals("0")) {
                    if (TextUtils.isEmpty(currentBean.latestSignTime)) {
                        viewHolder.signTimeDuration.setText(context.getString(R.string.work_on_time_single, currentBean.earliestSignTime));
                        // Writes back into the shared bean, so the next bind of this row takes the
                        // two-time branch with earliest and latest equal.
                        currentBean.latestSignTime = currentBean.earliestSignTime;
                    } else {
                        viewHolder.signTimeDuration.setText(context.getString(R.string.work_on_time, currentBean.earliestSignTime, currentBean.latestSignTime));
                    }
                } else if (currentBean.signType.equals("1")) {
                    viewHolder.signTimeDuration.setText(context.getString(R.string.work_off_time, currentBean.earliestSignTime));
                }
                // Only the first row with neither a time nor a result shows the sign button,
                // looked up on every bind so a rebound row keeps its button.
                if (TextUtils.isEmpty(currentBean.signTime) && TextUtils.isEmpty(currentBean.signResult)) {

                    viewHolder.rlSign.setVisibility(holder.getAdapterPosition() == firstUnsignedPosition() ? View.VISIBLE : View.GONE);

                    viewHolder.action.setText("");
                    viewHolder.describe.setText("");
                } else {
                    // setDescirbe treats a null signResult, possible when only signTime is set, as
                    // an unknown value.
                    setDescirbe(viewHolder.describe, viewHolder.tag, currentBean);
                    viewHolder.rlSign.setVisibility(View.GONE);
                }

                // A missed sign always offers the apply label, whatever the sign type.
                if ("miss".equals(currentBean.signResult)) {
                    viewHolder.action.setText(context.getString(R.string.apply_sign));
                } else {
                    if (currentBean.signType.equals("1")) {

                        if (currentBean.isResign) {
                            viewHolder.action.setText("");
                        } else {

                            // An off-duty row with its own signTime offers the update label only
                            // while the next row has neither time nor result. Example: rows 2 and
                            // 3, row 2 off-duty and signed, row 3 blank, gives update on row 2;
                            // once row 3 is signed, row 2's label clears.
                            if (position + 1 < mValues.size()) {
                                SignRulesResponse.RuleDetailsBean nextBean = mValues.get(position + 1);
                                if (!TextUtils.isEmpty(nextBean.signTime) || !TextUtils.isEmpty(nextBean.signResult)) {
                                    viewHolder.action.setText("");
                                } else {
                                    if (!TextUtils.isEmpty(currentBean.signTime)) {
                                        viewHolder.action.setText(context.getString(R.string.update_sign));
                                    } else {
                                        viewHolder.action.setText("");
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(currentBean.signTime)) {
                                    viewHolder.action.setText(context.getString(R.string.update_sign));
                                } else {
                                    viewHolder.action.setText("");

                                }
                            }
                        }

                    } else {
                        viewHolder.action.setText("");
                    }
                }

            }

            // Listeners are set anew on every bind, replacing those from the holder's previous
            // row, and look up the position at tap time rather than capturing it.
            viewHolder.rlSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewHolder.rlSign, holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the shown label as the action, so an empty label still
                    // reports a tap with an empty string.
                    String action = viewHolder.action.getText().toString().trim();
                    if (mListener != null) {
                        mListener.onListFragmentInteraction(viewHolder.getAdapterPosition(), action);
                    }
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Gives the footer match-parent width, which the parentless inflation left out.
            footerViewHolder.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerViewHolder.outSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FieldSignInActivity_.intent(context).start();
                }
            });

        }
    }

    /**
     * Linear scan for the first row with neither signTime nor signResult; returns -1 when every
     * row has one, so no row matches the sign-button check. Example: signed, blank, blank returns
     * 1.
     */
    private int firstUnsignedPosition() {
        for (int i = 0; i < mValues.size(); i++) {
            if (TextUtils.isEmpty(mValues.get(i).signTime) && TextUtils.isEmpty(mValues.get(i).signResult)) return i;
        }
        return -1;
    }

    /**
     * Replaces the action listener set by the constructor.
     */
    public void setmListener(OnListFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Fills the result text and tints the tag by signResult; red marks late, early leave, requests
     * and misses, dark grey a normal sign.
     */
    private void setDescirbe(TextView view, TextView tag, SignRulesResponse.RuleDetailsBean signTag) {

        // A switch on a null String throws, so null is mapped to "" and falls into the default
        // case.
        switch (signTag.signResult == null ? "" : signTag.signResult) {

            case "normal":
                view.setText("");
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#4A4A4A")));
                break;
            case "late":
                // resultValue is formatted into the late string resource; the same holds for
                // leave-early below.
                view.setText(context.getString(R.string.late_time, signTag.resultValue));
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));

                break;

            case "leave-early":
                view.setText(context.getString(R.string.leave_early_time, signTag.resultValue));
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));
                break;
            case "leave_request":
                view.setText("请假");
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));
                break;
            case "miss":
                view.setText(context.getString(R.string.Leak_card_sign));
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));
                break;
            case "trip_request":
                view.setText(context.getString(R.string.trip_request));
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));
                break;
            case "out_request":
                view.setText(context.getString(R.string.out_request));
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#D0021B")));
                break;
            // Unmatched results only restore the neutral tint and leave the text view as it is.
            default:
                ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(Color.parseColor("#E2E2E2")));
                break;
        }

    }

    /**
     * Sets the receiver for sign-area taps; it can be set or replaced after the adapter is
     * created.
     */
    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener listener) {

        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer when it is shown.
        return showFooter ? mValues.size() + 1 : mValues.size();
    }

    /**
     * Holds the views of a rule row, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tag;
        TextView signTime;
        TextView signTimeDuration;
        TextView location;
        TextView describe;
        TextView action;
        RelativeLayout rlSign;

        public ViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            signTime = itemView.findViewById(R.id.sign_time);
            signTimeDuration = itemView.findViewById(R.id.sign_time_duration);
            location = itemView.findViewById(R.id.location);
            describe = itemView.findViewById(R.id.describe);
            action = itemView.findViewById(R.id.action);
            rlSign = itemView.findViewById(R.id.rl_sign);

        }
    }

    /**
     * Keeps its root view so binding can set its layout params.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView outSign;
        View view;

        public FooterViewHolder(View view) {
            super(view);
            this.view = view;
            outSign = itemView.findViewById(R.id.out_sign);
        }
    }
}
