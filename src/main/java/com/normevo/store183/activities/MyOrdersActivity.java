/*
 * Builds a two-tab screen of orders and returns from static row layouts. onCreate shows the orders
 * layout, hides the returns layout and highlights the orders tab. The two tab listeners receive
 * this activity for switching tabs. Each tab gets two inflated rows, and only the first row of
 * each has click listeners for details, return, exchange or the return link. onServiceBound does
 * nothing, so no data comes from the service.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;

public class MyOrdersActivity extends BaseShopifyActivity

{

    /**
     * Holds the orders tab's default text color, captured before the highlight color replaces it.
     */
    int originalTextColor = 0;
    TextView ordersTab = null;
    TextView returnsTab = null;
    LinearLayout ordersLayout = null;
    LinearLayout returnsLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        ordersLayout = (LinearLayout) findViewById(R.id.layout_orders);
        returnsLayout = (LinearLayout) findViewById(R.id.layout_returns);

        ordersLayout.setVisibility(View.VISIBLE);
        returnsLayout.setVisibility(View.GONE);

        ordersTab = (TextView) findViewById(R.id.txtView_my_orders);
        // Must be read before the following setTextColor call, or the highlight color would be
        // captured instead.
        originalTextColor = ordersTab.getTextColors().getDefaultColor();

        ordersTab
                .setTextColor(getResources().getColor(R.color.title_background_color));

        returnsTab = (TextView) findViewById(R.id.txtView_my_returns);
        ordersTab.setOnClickListener(new MyOrdersProcessingTabListener(this));

        returnsTab.setOnClickListener(new MyOrdersOtherTabListener(this));

        setupOrdersTab();
        setupReturnsTab();
    }

    /**
     * This method sets up all the views in the processing orders tab.
     */
    private void setupOrdersTab()
    {
        // Inflating with a null parent means the row root's layout_ attributes from XML are not
        // applied when it is added.
        RelativeLayout orderRow = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_orders_tab, null);

        ImageView imgView = (ImageView) orderRow.findViewById(R.id.imgView_order_image);
        imgView.setOnClickListener(new MyOrdersDetailsOpenListener(this));

        TextView returnOption = (TextView) orderRow.findViewById(R.id.txtView_return_option);
        returnOption.setOnClickListener(new MyOrdersReturnButtonListener(this));

        TextView exchangeOption = (TextView) orderRow.findViewById(R.id.txtView_exchange_option);
        exchangeOption.setOnClickListener(new MyOrdersExchangeOpenListener(this));

        ordersLayout.addView(orderRow);

        // The second row is added as-is, with no listeners wired.
        RelativeLayout secondOrderRow = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_orders_tab, null);

        ordersLayout.addView(secondOrderRow);

    }

    /**
     * This method sets up all the views in the returns tab.
     */
    private void setupReturnsTab()
    {
        // Same pattern as the orders tab: the first returns row gets a listener on its image, and
        // the second row gets none.
        RelativeLayout returnRow = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.my_order_returns_tab, null);
        returnsLayout.addView(returnRow);
        ImageView returnImage = (ImageView) returnRow.findViewById(R.id.imgView_order_return_image);

        returnImage.setOnClickListener(new MyOrdersReturnLinkListener(this));

        RelativeLayout secondReturnRow = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.my_order_returns_tab, null);
        returnsLayout.addView(secondReturnRow);
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service)
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
