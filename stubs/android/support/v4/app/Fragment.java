// Stands in for the Android support library: Fragment (support-v4), built on the framework
// android.app.Fragment. Each framework lifecycle callback also calls the obfuscated hook of the same
// moment, once: onCreate a(Bundle), onCreateView a(LayoutInflater,ViewGroup,Bundle),
// onActivityCreated d(Bundle), onStart c(), onResume q(), onPause r(), onStop e(),
// onDestroyView s(), onSaveInstanceState e(Bundle), onActivityResult a(int,int,Intent),
// onOptionsItemSelected a(MenuItem).
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** The context the fragment is attached to; null while detached. */
    public Context ak_2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ak_2 = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ak_2 = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onPause() {
        super.onPause();
        r();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        s();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState */
    public void e(Bundle outState) {
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onStart */
    public void c() {
    }

    /** onStop */
    public void e() {
    }

    /** onResume */
    public void q() {
    }

    /** onPause */
    public void r() {
    }

    /** onDestroyView */
    public void s() {
    }

    /** getActivity */
    public final aa i() {
        // Throws ClassCastException when the host Activity is not an aa. A support-v4 fragment is
        // always hosted by a FragmentActivity, so its getActivity never fails this way.
        return (aa) getActivity();
    }

    /** getResources */
    public final Resources j() {
        return getResources();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getArguments */
    public final Bundle g() {
        return getArguments();
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** isAdded */
    public final boolean m() {
        return isAdded();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** setHasOptionsMenu */
    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
