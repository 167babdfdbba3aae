/*
 * Shows a list of scanned Bluetooth devices with a progress indicator and a close button. The
 * caller feeds devices through addBluetoothDevice, which adds each address once and refreshes the
 * list. A tap reports only the row position through BluetoothDialogListener, and the caller turns
 * that position back into a device with getBluetoothDevice, since rows follow list order.
 * startProgress and closeProgress switch the spinner and status text between the scanning and
 * finished states. The adapter and views exist only after onCreate, so adding or reading devices
 * and calling closeProgress need the dialog to have been shown once.
 */
package com.welnera.healtheveryone.views.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnera.healtheveryone.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDialog extends Dialog {
    private Context mContext;
    private ImageButton cCloseBtn;

    private TextView cProgressText;

    private ProgressBar mProgressBar;

    private ListView mListView;
    private BluetoothDialogAdapter mBluetoothDialogAdapter;

    private BluetoothDialogListener mBluetoothDialogListener;

    public BluetoothDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bluetooth);

        mProgressBar = (ProgressBar) findViewById(R.id.dialog_bluetooth_progress_image);
        cProgressText = (TextView) findViewById(R.id.dialog_bluetooth_progress_text);

        cCloseBtn = (ImageButton) findViewById(R.id.dialog_bluetooth_close);

        mListView = (ListView) findViewById(R.id.dialog_bluetooth_list);
        mBluetoothDialogAdapter = new BluetoothDialogAdapter();
        mListView.setAdapter(mBluetoothDialogAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed; getBluetoothDevice(position) resolves it against
                // the same list the adapter displays.
                if (mBluetoothDialogListener != null) mBluetoothDialogListener.BluetoothDialogClick
                        (position);
            }
        });

        // Touches outside the dialog don't cancel it. The close button dismisses it without
        // calling the listener.
        setCanceledOnTouchOutside(false);

        cCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setBluetoothDialogListener(BluetoothDialogListener bluetoothDialogListener) {
        this.mBluetoothDialogListener = bluetoothDialogListener;
    }

    public void addBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDialogAdapter.addBluetoothDevice(bluetoothDevice);
        // The list view is refreshed even when the device was a duplicate and nothing was added.
        mBluetoothDialogAdapter.notifyDataSetChanged();
    }

    public BluetoothDevice getBluetoothDevice(int position) {
        return mBluetoothDialogAdapter.getBluetoothDeviceList().get(position);
    }

    public void closeProgress() {
        mProgressBar.setVisibility(View.GONE);
        cProgressText.setText("扫描完成");
    }

    public void startProgress() {
        // The null checks let this run before onCreate has found the views, in which case it does
        // nothing.
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
        if (cProgressText != null) cProgressText.setText("正在扫描");
    }

    /**
     * Empties the list in place and tells the list view.
     */
    public void clearBluetoothDevice() {
        // This does nothing before onCreate has built the adapter. If the list has never been
        // filled, it is still null and only the refresh runs.
        if (mBluetoothDialogAdapter == null) return;

        if (mBluetoothDialogAdapter.getBluetoothDeviceList() != null) mBluetoothDialogAdapter
                .getBluetoothDeviceList().clear();
        mBluetoothDialogAdapter.notifyDataSetChanged();
    }

    public interface BluetoothDialogListener {
        void BluetoothDialogClick(int position);
    }

    public class BluetoothDialogAdapter extends BaseAdapter {
        private List<BluetoothDevice> mBluetoothDeviceList;

        private ViewHolder mViewHolder;

        public List<BluetoothDevice> getBluetoothDeviceList() {
            return mBluetoothDeviceList;
        }

        public void setBluetoothDeviceList(List<BluetoothDevice> bluetoothDeviceList) {
            this.mBluetoothDeviceList = bluetoothDeviceList;
        }

        public void addBluetoothDevice(BluetoothDevice bluetoothDevice) {
            // The list is created on the first add; until then getCount reports 0 and getItem
            // returns null.
            if (mBluetoothDeviceList == null) mBluetoothDeviceList = new ArrayList<>();

            // Devices are matched by hardware address, so a device reported again is dropped;
            // adding A, B, A leaves [A, B].
            for (BluetoothDevice device : mBluetoothDeviceList) {
                if (device.getAddress().equals(bluetoothDevice.getAddress())) return;
            }
            mBluetoothDeviceList.add(bluetoothDevice);
        }

        @Override
        public int getCount() {
            return mBluetoothDeviceList == null ? 0 : mBluetoothDeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBluetoothDeviceList == null ? null : mBluetoothDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers work with positions.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row looks up its text views once and caches them in a
            // ViewHolder stored as its tag, and a reused row reads them back from that tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_dialog_bluetooth, null);
                mViewHolder = new ViewHolder();

                mViewHolder.name = (TextView) convertView.findViewById(R.id
                        .item_dialog_bluetooth_name);
                mViewHolder.address = (TextView) convertView.findViewById(R.id
                        .item_dialog_bluetooth_address);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            BluetoothDevice bluetoothDevice = (BluetoothDevice) getItem(position);
            mViewHolder.name.setText(bluetoothDevice.getName());
            mViewHolder.address.setText(bluetoothDevice.getAddress());

            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView address;
        }
    }
}
