/*
 * Binds a list of Alarm objects to rows showing the alarm time, a repeat-mode label and an on/off
 * switch icon. Rows are recycled through a view holder kept in each view's tag, and a tap on the
 * switch is passed by position to the listener given to setListener; the adapter itself does not
 * change the alarm. setAlertModels swaps in a whole new list and redraws.
 */
package com.tormeria.rossini.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.Alarm;
import com.tormeria.rossini.callback.ClockSwitchLisener;
import com.tormeria.rossini.manager.CommandManager;

import java.util.List;

public class ClockAlertAdapter extends BaseAdapter {
    private List<Alarm> alarms;

    /**
     * Repeat-mode labels indexed by Alarm.getMode(), so a mode must be 0 to 3.
     */
    private String[] descrpes;
    private Context context;
    private CommandManager mManager;
    private ClockSwitchLisener lisener;

    public ClockAlertAdapter(Context context, List<Alarm> alarms) {
        descrpes = new String[]{context.getString(R.string.only_once_noti), context.getString(R.string.every),
                context.getString(R.string.monday_to_friday), context.getString(R.string.custom)};
        this.alarms = alarms;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlertViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clock_alert, parent, false);
            viewHolder = new AlertViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.mode = (TextView) convertView.findViewById(R.id.mode);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlertViewHolder) convertView.getTag();
        }
        int hour = alarms.get(position).getHour();
        int minute = alarms.get(position).getMinute();
        // Pads single digits with a zero: hour 7, minute 5 gives 07:05, while hour 12, minute 30
        // stays 12:30.
        String time = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        viewHolder.time.setText(time);
        viewHolder.mode.setText(descrpes[alarms.get(position).getMode()]);
        // A control value of 1 shows the switch as on; any other value shows it off.
        viewHolder.status.setImageResource(alarms.get(position).getControl() == 1 ? R.drawable.switch_open : R.drawable.switch_close);
        // A new click listener is set on every bind so a recycled row reports its current
        // position; setListener must have been called before the first tap.
        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisener.onSwitchClick(position);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference rather than its contents, then asks the ListView to redraw.
     */
    public void setAlertModels(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    public void setListener(ClockSwitchLisener lisener) {
        this.lisener = lisener;
    }

    class AlertViewHolder {
        TextView time, mode;
        ImageView status;
    }
}
