/*
 * Static holders shared across the app: one AppConfig, a stack of fragments and a Category list,
 * all created when the class loads.
 */
package privaza.android.baselib.util;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Stack;

import privaza.android.baselib.util.AppConfig;
import privaza.android.baselib.model.Category;

public class GlobalState {

    public static AppConfig config = new AppConfig();
    public static Stack<Fragment> fragmentStack = new Stack<Fragment>();
    public static ArrayList<Category> items = new ArrayList<Category>();

}
