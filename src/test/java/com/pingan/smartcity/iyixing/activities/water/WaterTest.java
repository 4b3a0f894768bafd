/*
 * Exercises the water bill module on the test server. It covers the account list with each
 * account's amount due, a bill's detail, and the paged monthly history with its chart. It then
 * binds an account, which must match the chosen company, refuses a duplicate, moves a binding to
 * another account and unbinds from the bill's menu. The second test keeps the list's
 * ActivityController so that pausing and resuming make the list fetch accounts again after each
 * change. The balance helper reads a card's due text from a row built by the adapter.
 */
package com.pingan.smartcity.iyixing.activities.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.CityTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WaterTest extends CityTest {

    @Test
    public void accountBillTotalsAndMonthlyHistory() {
        LCNewMainActivity main = signedInMain();
        // open follows the module key from the main screen to the account list screen.
        NewWaterListActivity list = open(main, "kyx_swjf", NewWaterListActivity.class);
        waitFor("accounts", () -> list.cardAdapter != null);
        assertEquals(1, list.waterInfos.size());
        // the amount due is the total of the unpaid months: (15 + 18) m³ at 3.20
        assertEquals("待缴105.60元", balance(list, 0));

        shadowOf(list.cardList).performItemClick(0);
        NewWaterActivity bill = next(list, NewWaterActivity.class);
        waitFor("bill", () -> bill.detail != null);
        assertEquals("18立方米", bill.chargeView.getText().toString());
        assertEquals("105.60元", bill.payAmountView.getText().toString());
        // This account has late months, so a penalty is shown, unlike the paid account bound
        // later.
        assertEquals("2.40", bill.penaltyView.getText().toString());
        assertEquals("0510-87900001", bill.telView.getText().toString());

        bill.historyButton.performClick();
        NewWaterHistoryActivity history = next(bill, NewWaterHistoryActivity.class);
        // The first page holds twelve months; tapping more adds the last two, after which the link
        // says nothing is left.
        waitFor("first page", () -> history.histories.size() == 12);
        assertEquals("2024-06", history.histories.get(0).getYearDate());
        assertEquals("57.60元", history.histories.get(0).getWaterPay());
        assertEquals("加载更多", history.moreText.getText().toString());
        history.moreText.performClick();
        waitFor("last page", () -> history.histories.size() == 14);
        assertEquals("没有更多了", history.moreText.getText().toString());
        // The chart is fed every loaded month, not only the first page, and its first point is the
        // 18 m³ month also shown on the bill.
        assertEquals(14, history.chartView.graphicsEntity.getWaterData().size());
        assertEquals(18.0, history.chartView.graphicsEntity.getWaterData().get(0).getValue(), 0);
    }

    @Test
    public void bindChooseCompanyEditAndUnbind() {
        LCNewMainActivity main = signedInMain();
        // The list is started by key and kept as a controller, so pause and resume can make it
        // reload after bind, edit and unbind.
        main.startActivity(new Intent(main, NewWaterListActivity.class).putExtra("key", "kyx_swjf"));
        ActivityController<NewWaterListActivity> screen = Robolectric.buildActivity(NewWaterListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NewWaterListActivity list = screen.get();
        waitFor("accounts", () -> list.cardAdapter != null);

        // a new binding: the account must belong to the company chosen
        list.findViewById(R.id.water_list_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_take_photo).performClick();
        NewWaterBindActivity bind = next(list, NewWaterBindActivity.class);
        waitFor("companies", () -> bind.company != null);
        bind.cardNoEdit.setText("20010001");
        bind.findViewById(R.id.water_bind_submit).performClick();
        // The default company has no such account, so the server refuses it with a toast before
        // any company is picked.
        waitFor("refused", () -> "该水务公司没有此户号".equals(ShadowToast.getTextOfLatestToast()));
        bind.companyText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bind).getNextStartedActivityForResult();
        // The company picker is started for a result; it is built by hand, and its result is
        // handed back to the binding screen.
        FeeChooseCompanyActivity companies = Robolectric.buildActivity(FeeChooseCompanyActivity.class, pick.intent).setup().get();
        waitFor("company list", () -> companies.adapter != null);
        shadowOf(companies.companyList).performItemClick(1);
        shadowOf(bind).receiveResult(pick.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("丁蜀自来水公司", bind.companyText.getText().toString());
        bind.findViewById(R.id.water_bind_submit).performClick();
        waitFor("bound", bind::isFinishing);
        // Pausing and resuming the list makes it fetch accounts again, which brings in the new
        // binding.
        screen.pause().resume();
        waitFor("two accounts", () -> list.waterInfos.size() == 2);
        assertEquals("待缴0.00元", balance(list, 1));
        // nothing is late on it: its bill comes without a penalty
        shadowOf(list.cardList).performItemClick(1);
        NewWaterActivity paid = next(list, NewWaterActivity.class);
        waitFor("bill", () -> paid.detail != null);
        assertEquals(View.GONE, paid.penaltyLayout.getVisibility());

        // the same account twice is refused; editing moves the binding to another account
        list.findViewById(R.id.water_list_menu).performClick();
        // The menu entry with the pick-image id is chosen before a card's edit button is tapped,
        // and that tap opens the binding screen for the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_pick_image).performClick();
        list.cardAdapter.getView(1, null, list.cardList).findViewById(R.id.btn_water_edit).performClick();
        NewWaterBindActivity edit = next(list, NewWaterBindActivity.class);
        waitFor("companies", () -> edit.company != null);
        edit.cardNoEdit.setText("10086001");
        edit.findViewById(R.id.water_bind_submit).performClick();
        // The first account's number is already bound, so moving this binding onto it is refused.
        waitFor("refused", () -> "该户号已绑定".equals(ShadowToast.getTextOfLatestToast()));
        edit.cardNoEdit.setText("10086002");
        edit.findViewById(R.id.water_bind_submit).performClick();
        waitFor("edited", edit::isFinishing);
        screen.pause().resume();
        waitFor("edited list", () -> list.waterInfos.size() == 2 && "10086002".equals(list.waterInfos.get(1).getCardNo()));
        // The new account owes one 9 m³ month at 3.20, and 9 × 3.20 = 28.80.
        assertEquals("待缴28.80元", balance(list, 1));

        // unbinding from the bill's menu
        shadowOf(list.cardList).performItemClick(1);
        NewWaterActivity bill = next(list, NewWaterActivity.class);
        waitFor("bill", () -> bill.detail != null);
        bill.payDialogLayout.performClick();
        // The bill menu's dialog reuses the delete-image id for unbinding, which asks for
        // confirmation before it acts.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete_image).performClick();
        confirm();
        waitFor("unbound", bill::isFinishing);
        screen.pause().resume();
        waitFor("one account", () -> list.waterInfos.size() == 1);
        assertTrue(list.cardAdapter.getCount() == 1);
    }

    /**
     * The row's view is built afresh from the adapter, so the card text can be read without the
     * list being laid out.
     */
    static String balance(NewWaterListActivity list, int row) {
        return ((TextView) list.cardAdapter.getView(row, null, list.cardList).findViewById(R.id.tv_balance)).getText().toString();
    }
}
