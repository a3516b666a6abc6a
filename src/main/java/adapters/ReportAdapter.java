/*
 * Lists moderation reports in a RecyclerView, one row per Report, each with accept, reject and
 * ignore buttons. onBindViewHolder derives the reason text, shows the optional image and extra
 * detail, formats the report time and loads both avatars. Each button gets a listener object built
 * from the adapter, the holder, the report and an int code. The static onAcceptClick,
 * onRejectClick and onIgnoreClick pass the holder's adapter position and the report to the
 * listener set through the matching setter, so those setters must run before the buttons are
 * tapped.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import ads.ReportActionListener;
import app.util2.AgeCalculator;
import adapters.CommonUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Report;

public class ReportAdapter extends RecyclerView.Adapter {
    /**
     * setReports swaps in the caller's list without copying, so both then share one instance.
     */
    private List<Report> reports = new ArrayList<>();
    /**
     * Used for inflating rows, resolving reason strings and loading images.
     */
    private final Context context;
    /**
     * Each listener stays null until its setter runs; the static click handlers call them
     * unchecked.
     */
    private ReportActionListener ignoreListener;
    private ReportActionListener acceptListener;
    private ReportActionListener rejectListener;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is only one row layout, so viewType is ignored.
        return new ReportViewHolder(inflater.inflate(R.layout.item_report, parent, false));
    }

    /**
     * Hands the current adapter position and the report to acceptListener; a position of
     * RecyclerView.NO_POSITION is passed through unchanged.
     */
    public static void onAcceptClick(ReportAdapter reportAdapter, ReportViewHolder holder, Report report, View view) {

        reportAdapter.acceptListener.onAction(holder.getAdapterPosition(), report);
    }

    public static void onRejectClick(ReportAdapter reportAdapter, ReportViewHolder holder, Report report, View view) {
        reportAdapter.rejectListener.onAction(holder.getAdapterPosition(), report);
    }

    public static void onIgnoreClick(ReportAdapter reportAdapter, ReportViewHolder holder, Report report, View view) {
        reportAdapter.ignoreListener.onAction(holder.getAdapterPosition(), report);
    }

    static class ReportViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView reasonText;
        private final TextView detailText;
        private final MaterialButton acceptButton;
        private final MaterialButton rejectButton;
        private final MaterialButton ignoreButton;
        private final ImageView imageView;
        private final ImageView accuserAvatar;
        private final ImageView accusedAvatar;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            // titleText sits on the tvTime view and later shows the relative report time, while
            // reasonText sits on tvContent.
            titleText = itemView.findViewById(R.id.tvTime);
            reasonText = itemView.findViewById(R.id.tvContent);
            detailText = itemView.findViewById(R.id.tvReportReason);
            acceptButton = itemView.findViewById(R.id.btnAccept);
            rejectButton = itemView.findViewById(R.id.btnReject);
            ignoreButton = itemView.findViewById(R.id.btnIgnore);
            imageView = itemView.findViewById(R.id.imgPhoto);
            accuserAvatar = itemView.findViewById(R.id.imgAvatarReporter);
            accusedAvatar = itemView.findViewById(R.id.imgAvatarReported);
            TextView nameText = itemView.findViewById(R.id.tv_report_count);
        }
    }

    /**
     * Loads the image as a bitmap cropped to a circle, with the default round avatar as both
     * placeholder and error image.
     */
    private void loadImage(String profilePic, ImageView circleImageView, Context context) {
        Glide.with(context).asBitmap().load(profilePic).circleCrop().placeholder(R.drawable.default_avatar_round).error(R.drawable.default_avatar_round).apply(RequestOptions.circleCropTransform()).into(circleImageView);
    }

    public void addReports(List<Report> reports) {
        // Size is read before addAll, so it is the index of the first new report: with 4 existing
        // and 3 new, positions 4 to 6 are announced.
        int pos = this.reports.size();
        this.reports.addAll(reports);
        notifyItemRangeInserted(pos, reports.size());
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public void setIgnoreListener(ReportActionListener ignoreListener) {
        this.ignoreListener = ignoreListener;
    }

    public void setAcceptListener(ReportActionListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    public void setRejectListener(ReportActionListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    public void removeReport(int pos, Report report) {

        // Removes by equality rather than by index, while the notification uses pos, so pos must
        // be the report's current slot.
        reports.remove(report);
        notifyItemRemoved(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        // Reads the report at the holder's adapter position rather than at the position argument.
        Report report = reports.get(reportViewHolder.getAdapterPosition());
        // Free-text content takes priority, and a label is picked from typeContent only when it is
        // null. Types 1 to 5 map to their own strings, 0 and 6 share the "other" string, and any
        // other value leaves reason null.
        String reason = report.getContent();
        if (reason == null) {
            if (report.getTypeContent() == 1) {
                reason = context.getString(R.string.porn);
            } else if (report.getTypeContent() == 2) {
                reason = context.getString(R.string.violence);
            } else if (report.getTypeContent() == 3) {
                reason = context.getString(R.string.conflict);
            } else if (report.getTypeContent() == 4) {
                reason = context.getString(R.string.hatefulspeech);
            } else if (report.getTypeContent() == 5) {
                reason = context.getString(R.string.instigation);
            } else if (report.getTypeContent() == 6||report.getTypeContent() == 0) {
                reason = context.getString(R.string.other);
            }

        }
        reportViewHolder.reasonText.setText(reason);
        // Any non-null image, even an empty string, keeps the view visible; Glide shows imgfailed
        // while loading and on error.
        if (report.getImage() != null) {
            reportViewHolder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(report.getImage()).placeholder(R.drawable.imgfailed).dontAnimate().error(R.drawable.imgfailed).into(reportViewHolder.imageView);
        } else {
            reportViewHolder.imageView.setVisibility(View.GONE);
        }
        // Detail is cleared explicitly when absent, so a recycled row does not keep the previous
        // report's text.
        if (report.getContentMore() != null) {
            reportViewHolder.detailText.setText(report.getContentMore());
        } else {
            reportViewHolder.detailText.setText("");
        }
        reportViewHolder.titleText.setText(AgeCalculator.formatRelativeTime(report.getTime(), reportViewHolder.itemView.getContext()));
        // Button listeners are rebuilt on every bind, with codes 2, 3 and 1 for accept, reject and
        // ignore.
        reportViewHolder.acceptButton.setOnClickListener(new ItemClickListener(this, reportViewHolder, report, 2));
        reportViewHolder.rejectButton.setOnClickListener(new ConfessionButtonClickListener(this, reportViewHolder, report, 3));
        reportViewHolder.ignoreButton.setOnClickListener(new ColorClickListener(this, reportViewHolder, report, 1));

        // A missing photo is replaced by the literal string "null" rather than being passed to
        // loadImage as null.
        String accuserPhoto = report.getAccuserPhoto() != null ? report.getAccuserPhoto() : "null";
        loadImage(accuserPhoto, reportViewHolder.accuserAvatar, reportViewHolder.itemView.getContext());
        String accusedPersonPhoto = report.getAccusedPersonPhoto() != null ? report.getAccusedPersonPhoto() : "null";
        loadImage(accusedPersonPhoto, reportViewHolder.accusedAvatar, reportViewHolder.itemView.getContext());
    }
}
