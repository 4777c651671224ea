/*
 * Feeds a Bluetooth device picker list built from two sources: bonded devices added through
 * addBondedDevices and devices found by scanning, refreshed through update. Rows run as a title,
 * the bonded devices, a second title, then the scanned devices, or a single empty-state row when
 * nothing has been scanned; the bonded part and its title are dropped when there are no bonded
 * devices. getCount, getItemViewType and getItem all derive a row's kind from the same position
 * arithmetic, and getView picks one of three layouts from it. Only device rows are enabled, so
 * titles and the empty row cannot be selected.
 */
package com.tormeria.rossini.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Kept across clearDevices; only addBondedDevices fills it.
     */
    private final ArrayList<ExtendedBluetoothDevice> mListBondedValues = new ArrayList<>();
    /**
     * Devices seen by scanning, emptied by clearDevices.
     */
    private final ArrayList<ExtendedBluetoothDevice> mListValues = new ArrayList<>();

    private final Context mContext;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;

    public DeviceListAdapter(final Context context) {
        mContext = context;
    }

    /**
     * Appends without checking for duplicates, so adding the same set twice lists each device
     * twice.
     */
    public void addBondedDevices(final Set<BluetoothDevice> devices) {
        final ArrayList<ExtendedBluetoothDevice> list = mListBondedValues;
        for (final BluetoothDevice device : devices) {
            list.add(new ExtendedBluetoothDevice(device));
        }
        notifyDataSetChanged();
    }

    /**
     * Each result is matched against both lists; a known device keeps its row and takes the new
     * signal strength, plus the new name when the scan record carries one, while an unknown device
     * is appended to the scanned list. A bonded device seen in a scan is therefore updated in
     * place rather than listed twice.
     */
    public void update(final List<ScanResult> results) {
        final ArrayList<ExtendedBluetoothDevice> listValues = mListValues;
        for (final ScanResult result : results) {
            final ExtendedBluetoothDevice device = findDevice(result);
            if (device == null) {
                listValues.add(new ExtendedBluetoothDevice(result));
            } else {
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null)
                    device.name = result.getScanRecord().getDeviceName();
                device.rssi = result.getRssi();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Bonded devices are searched first, so a device present in both lists matches its bonded
     * entry.
     */
    private ExtendedBluetoothDevice findDevice(final ScanResult result) {
        final ArrayList<ExtendedBluetoothDevice> bondedValues = mListBondedValues;
        final ArrayList<ExtendedBluetoothDevice> values = mListValues;

        for (final ExtendedBluetoothDevice device : bondedValues) {
            if (device.matches(result))
                return device;
        }

        for (final ExtendedBluetoothDevice device : values) {
            if (device.matches(result))
                return device;
        }

        return null;
    }

    public void clearDevices() {
        mListValues.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView name;
        private TextView address;
        private ImageView rssi;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        final int bondedCount = mListBondedValues.size() + 1;
        // An empty scanned list still takes two rows, its title and the empty-state row. With 2
        // bonded and 0 scanned this gives 3 + 2 = 5 rows; with 0 bonded and 3 scanned it gives 4.
        final int availableCount = mListValues.isEmpty() ? 2 : mListValues.size() + 1;
        // Without bonded devices their title section is not shown
        if (bondedCount == 1)
            return availableCount;
        return bondedCount + availableCount;
    }

    @Override
    public Object getItem(int position) {
        final int headerBonded = mListBondedValues.size() + 1;
        final boolean emptyBonded = mListBondedValues.isEmpty();

        // Title rows return a string resource id as an Integer and device rows return the
        // ExtendedBluetoothDevice. With 2 bonded devices, position 3 is the second title and
        // position 4 maps to scanned index 0.
        if (emptyBonded) {
            if (position == 0)
                return R.string.scanner_subtitle_not_bonded;
            return mListValues.get(position - 1);
        }
        if (position == 0)
            return R.string.scanner_subtitle_bonded;
        if (position < headerBonded) {
            return mListBondedValues.get(position - 1);
        }
        if (position == headerBonded)
            return R.string.scanner_subtitle_not_bonded;
        return mListValues.get(position - headerBonded - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled about each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_TITLE;
        if (!mListBondedValues.isEmpty() && position == mListBondedValues.size() + 1)
            return TYPE_TITLE;
        // The last row is the empty-state row only while nothing has been scanned.
        if ((position == getCount() - 1) && mListValues.isEmpty())
            return TYPE_EMPTY;
        return TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_TITLE: {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.device_list_title, parent, false);
                final TextView title = (TextView) convertView;
                title.setText((Integer) getItem(position));
                break;
            }
            case TYPE_ITEM: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.device_list_row, parent, false);
                    final ViewHolder holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.address = (TextView) convertView.findViewById(R.id.address);
                    holder.rssi = (ImageView) convertView.findViewById(R.id.rssi);
                    convertView.setTag(holder);
                }

                final ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) getItem(position);
                // The tag is always set here because getViewTypeCount keeps recycled views within
                // one type, so only a device-row view is handed back for a device row.
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                final String name = device.name;
                holder.name.setText(name != null ? name : mContext.getString(R.string.not_available));
                holder.address.setText(device.device.getAddress());
                // NO_RSSI marks a bonded device whose signal strength is unknown
                if (device.isBonded && device.rssi == ExtendedBluetoothDevice.NO_RSSI) {
                    holder.rssi.setVisibility(View.GONE);
                } else {
                    // Maps RSSI from the range -127 to 20 onto an image level of 0 to 100; for
                    // -60, 100 * 67 / 147 gives 45.
                    final int rssiPercent = (int) (100.0f * (127.0f + device.rssi) / (127.0f + 20.0f));
                    holder.rssi.setImageLevel(rssiPercent);
                    holder.rssi.setVisibility(View.VISIBLE);
                }
                break;
            }
            case TYPE_EMPTY: {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.device_list_empty, parent, false);
                break;
            }
        }
        return convertView;
    }
}
