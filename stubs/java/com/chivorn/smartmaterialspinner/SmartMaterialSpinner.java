// Stand-in for the SmartMaterialSpinner library, which Maven Central does not serve: a plain Spinner showing its items.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

public class SmartMaterialSpinner<T> extends Spinner {

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(List<T> items) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items));
    }
}
