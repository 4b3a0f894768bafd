/*
 * List adapter that renders one row per bound water card, showing the card number, the address and
 * a coloured balance line. viewMode decides which of the status icon, edit button and delete
 * button each row shows. Edit starts NewWaterBindActivity for the card. Delete asks for
 * confirmation, then sends an unbind request through the shared HttpRequester and shows a wait
 * dialog.
 */
package app.water.card;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.response.HttpRequester;
import app.ui.dialog2.ConfirmDialog;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.water.NewWaterBindActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterInfo;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterCardAdapter extends BaseAdapter {
    public HttpRequester presenter;
    public BaseActivity activity;
    public List<WaterInfo> waterInfos;
    public int viewMode = 0;//0=显示状态图标,1=显示编辑按钮,2=显示删除按钮
    /**
     * Passed as familyid when editing a card and as idCard when unbinding one.
     */
    public String idCard;

    public WaterCardAdapter(BaseActivity activity, HttpRequester presenter, List<WaterInfo> waterInfos, String idCard) {
        super();
        this.presenter = presenter;
        this.activity = activity;
        this.waterInfos = waterInfos;
        this.idCard = idCard;
        new Gson();
    }


    @Override
    public int getCount() {
        return waterInfos.size();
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
        ViewHolder holder;
        // Rows are recycled: a row is inflated once and its child views are cached in a ViewHolder
        // tag, and later calls reuse that holder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_water_card, null);
            holder = new ViewHolder();
            holder.statusIcon = convertView.findViewById(R.id.btn_water_card_status);
            holder.deleteButton = convertView.findViewById(R.id.btn_water_delete);
            holder.editButton = convertView.findViewById(R.id.btn_water_edit);
            holder.cardNoText = convertView.findViewById(R.id.tv_name);
            holder.addressText = convertView.findViewById(R.id.tv_address);
            holder.balanceText = convertView.findViewById(R.id.tv_balance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cardNoText.setText("卡号：" + waterInfos.get(position).getCardNo());//卡号
        holder.addressText.setText("" + waterInfos.get(position).getAddress());//地址
        WaterInfo waterInfo = this.waterInfos.get(position);
        // Starts empty, so a null WaterInfo takes the branch that blanks the balance text.
        String waterPay = "";
        if (waterInfo != null) {
            waterPay = waterInfo.getWaterPay();
        }
        if (waterPay != null && !"".equals(waterPay)) {
            Context mContext = this.activity;
            // waterPay holds three parts split by ##, and the middle part gets its own colour. For
            // example, A##12.5##B gives the array [A, 12.5, B] and the text A12.5B. Indices 0 to 1
            // use text_3, 1 to 5 use text_4, and 5 to the end use text_3.
            String[] array = waterPay.split("##");
            SpannableString title = new SpannableString(waterPay.replaceAll("##", ""));//移除用于分割的特殊字符
            try {
                title.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_3)), 0, array[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                title.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_4)), array[0].length(), array[0].length() + array[1].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                title.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_3)), array[0].length() + array[1].length(), title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.balanceText.setText(title);
        } else {
            holder.balanceText.setText("");
        }

        // The listeners are rebuilt on every getView call, so a recycled row always acts on its
        // current position.
        holder.deleteButton.setOnClickListener(new CardDeleteClickListener(this, position));//删除
        holder.editButton.setOnClickListener(new View.OnClickListener() {//编辑

            @Override
            public void onClick(final View v) {
                // Opens the bind screen in edit mode for this row's card, passing the adapter's
                // idCard as the family id.
                final Intent intent = new Intent(activity, NewWaterBindActivity.class);
                intent.putExtra("water_oper", "water_edit");
                intent.putExtra("familyid", WaterCardAdapter.this.idCard);
                intent.putExtra("account", waterInfos.get(position).getCardNo());
                activity.startActivity(intent);
            }
        });

        // Any value other than 0, 1 or 2 leaves the three views as visible or hidden as the
        // recycled row last had them.
        switch (viewMode) {
            case 0:
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that reused rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView editButton;
        public ImageView deleteButton;
        public ImageView statusIcon;
        public TextView cardNoText;
        public TextView addressText;
        public TextView balanceText;
    }

    /**
     * Holds the adapter and the row position so the confirmation callback can find the card to
     * unbind.
     */
    public class CardDeleteClickListener implements android.view.View.OnClickListener {
        private final WaterCardAdapter adapter;
        private final int position;

        public CardDeleteClickListener(WaterCardAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ConfirmDialog dialog = new ConfirmDialog(adapter.activity, "提示", "是否确认删除该账号？", "确定", "取消");
            dialog.show();
            // The callback is assigned after show(). Confirming reaches back through this listener
            // to the adapter and the position.
            dialog.listener = new CardDeleteCallback(this);
        }

        public class CardDeleteCallback implements ConfirmDialog.ConfirmCallback {
            private final CardDeleteClickListener listener;

            public CardDeleteCallback(CardDeleteClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onConfirm() {
                WaterCardAdapter adapter = listener.adapter;
                // The card number is read from the list when the user confirms, not when the
                // delete button is clicked.
                String cardNo = adapter.waterInfos.get(listener.position).getCardNo();

                Map<String, String> params = new HashMap<>();
                params.put("idCard", adapter.idCard);
                params.put("cardNo", cardNo);
                // The request carries the adapter's idCard and the card's number. This method
                // neither waits for nor reads a response.
                adapter.presenter.sendRequest(100075, params);//解绑卡的请求

                // Shows the activity's wait dialog once the request has been sent.
                adapter.activity.showWaitDialog(true);
            }

            /**
             * Cancelling sends nothing and leaves the list unchanged.
             */
            @Override
            public void onCancel() {

            }
        }
    }
}
