/*
 * Shows one order's details from a static layout and hands its return and exchange options to
 * listener classes that receive this activity; onServiceBound is empty, so nothing is requested
 * from the service.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.TextView;

import com.normevo.store183.R;

public class MyOrdersDetailsActivity extends BaseShopifyActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);

        TextView returnOption = (TextView) findViewById(R.id.txtView_return_option);
        returnOption.setOnClickListener(new MyOrderDetailsReturnListener(this));

        TextView exchangeOption = (TextView) findViewById(R.id.txtView_exchange_option);
        exchangeOption.setOnClickListener(new MyOrderDetailsExchangeListener(this));

    }
    @Override
    protected void onServiceBound(ComponentName name, IBinder service)
    {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflates the shared main menu, and returning true makes it display.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
