/*
 * Tests three lib_core widgets in a bare activity. With OptionPickViewManager, a second call while
 * the renew-operator picker is open returns null and puts the new list in place; confirming
 * reports the row's text and code and then dismisses. The time picker keeps the year at or below
 * the current one and returns today at midnight. DropDownMenu shows a SingleListView when its menu
 * is switched on, reports the clicked item, and hides it on close. find and button search the view
 * tree.
 */
package com.callavex.lib_core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.callavex.lib_core.dropmenu.DropDownMenu;
import com.callavex.lib_core.dropmenu.adapter.MenuAdapter;
import com.callavex.lib_core.dropmenu.adapter.SimpleTextAdapter;
import com.callavex.lib_core.dropmenu.typeview.SingleListView;
import com.callavex.lib_core.dropmenu.view.FilterCheckedTextView;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The picker stand-in behind OptionPickViewManager, and the drop-down filter menu. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndDropMenuTest {

    /**
     * Depth-first search, root before children; returns every matching view at any depth.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(find(g.getChildAt(i), type));
            }
        }
        return out;
    }

    private static TextView button(View root, String text) {
        for (TextView t : find(root, TextView.class)) {
            // contentEquals compares the characters of any CharSequence, styled or not; the first
            // match in search order wins.
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        // Throwing AssertionError fails the test with the missing text named.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void optionPickerSelectsTheConfirmedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CodeValueBean> items = Arrays.asList(
                new CodeValueBean("picc", "人保", false),
                new CodeValueBean("paic", "平安", false),
                new CodeValueBean("cpic", "太保", false));
        // Array slots let the anonymous listener write results: slot 0 holds the shown text, slot
        // 1 the code, slot 2 the dismiss marker.
        final String[] chosen = new String[3];
        OptionPickViewManager manager = new OptionPickViewManager(activity);
        OptionPickViewManager.OnClickTypeItemListener onPick = new OptionPickViewManager.OnClickTypeItemListener() {
                    @Override
                    public void onSelect(String showContent, String transmitValue, boolean confirmed) {
                        // Only confirmed selections are recorded; unconfirmed calls leave the
                        // slots empty.
                        if (confirmed) {
                            chosen[0] = showContent;
                            chosen[1] = transmitValue;
                        }
                    }

                    @Override
                    public void onDissmiss() {
                        chosen[2] = "dismissed";
                    }
                };
        OptionsPickerView picker = manager.showRenewOpatorsView(Arrays.asList(
                new CodeValueBean("ccic", "大地", false), new CodeValueBean("sunl", "阳光", false)), onPick);
        picker.show();
        assertTrue(picker.isShowing());
        // a new list while the picker is open: its rows and its codes are the ones reported
        assertNull(manager.showRenewOpatorsView(items, onPick));
        View content = activity.findViewById(android.R.id.content);
        NumberPicker wheel = find(content, NumberPicker.class).get(0);
        // Three items give indexes 0 to 2.
        assertEquals(2, wheel.getMaxValue());
        assertEquals("平安", wheel.getDisplayedValues()[1]);
        // the user turns the wheel to the third item and confirms
        wheel.setValue(2);
        button(content, "确定").performClick();
        assertEquals("太保", chosen[0]);
        assertEquals("cpic", chosen[1]);
        // Confirming also dismisses the picker, which calls onDissmiss and takes the wheels off
        // the screen.
        assertEquals("dismissed", chosen[2]);
        assertFalse(picker.isShowing());
        assertTrue(find(content, NumberPicker.class).isEmpty());
    }

    @Test
    public void timePickerKeepsTheRangeAndReturnsTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Date[] picked = new Date[1];
        new OptionPickViewManager(activity).showTimeOptionsOnEndCurrentTime(activity, "选择日期",
                (date, view) -> picked[0] = date);
        View content = activity.findViewById(android.R.id.content);
        List<NumberPicker> wheels = find(content, NumberPicker.class);
        // Year, month and day wheels.
        assertEquals(3, wheels.size());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), wheels.get(0).getMaxValue());
        // The displayed values array starts at the minimum, so the current value's text sits at
        // value minus minimum.
        assertEquals(now.get(Calendar.YEAR) + "年", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue() - wheels.get(0).getMinValue()]);
        button(content, "确定").performClick();
        assertNotNull(picked[0]);
        Calendar c = Calendar.getInstance();
        c.setTime(picked[0]);
        assertEquals(now.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        // Confirming with the defaults gives the current day at hour 0.
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void dropDownMenuOpensAMenuAndReportsTheClickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropDownMenu menu = new DropDownMenu(activity);
        menu.addView(new TextView(activity));
        final String[] clicked = new String[1];
        // Rows show the item itself as their text.
        SimpleTextAdapter<String> adapter = new SimpleTextAdapter<String>(null, activity, "list") {
            @Override
            public String provideText(FilterCheckedTextView checkedTextView, String item) {
                return item;
            }
        };
        final SingleListView<String> list = new SingleListView<String>(activity).adapter(adapter)
                .onItemClick(item -> clicked[0] = item);
        // -1 means no row starts out checked.
        list.setList(Arrays.asList("2019款", "2020款"), -1);
        menu.setMenuAdapter(new MenuAdapter() {
            @Override
            public int getMenuCount() {
                return 1;
            }

            @Override
            public String getMenuTitle(int position) {
                return "年款";
            }

            @Override
            public int getBottomMargin(int position) {
                return 0;
            }

            @Override
            public View getView(int position, FrameLayout parentContainer) {
                return list;
            }
        });
        activity.setContentView(menu);
        // The list stays hidden until its menu is switched on.
        assertEquals(View.GONE, list.getVisibility());
        menu.switchMenu(0);
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 is the second row, 2020款; in single-choice mode it also becomes the checked
        // row.
        list.performItemClick(null, 1, 1);
        assertEquals("2020款", clicked[0]);
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        menu.close();
        assertFalse(menu.isShowing());
        // Closing hides the list again.
        assertEquals(View.GONE, list.getVisibility());
    }
}
