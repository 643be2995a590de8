package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.view.View;

// カーチャート用--------------------------------------------------------------------------------------------------------------------------
final class ChartMenuClickListener implements View.OnClickListener
{
    final CarscopeCarChart chart;

    ChartMenuClickListener(final CarscopeCarChart carChart)
    {
        this.chart = carChart;
    }

    @Override
    public final void onClick(final View v)
    {
        // While touches are blocked nothing happens. Otherwise auto start is stopped after the
        // menu start is requested.
        if (!chart.touchBlocked)
        {
            final Intent intent = new Intent(chart.getApplicationContext(), CarscopeCarChartMenu.class);
            chart.startActivity(intent);
            chart.stopAutoStart();
        }
    }

}
