/*
 * Shows one product's detail screen: image pager, price, variant option chips, HTML description
 * and add-to-cart, wishlist and share actions. Once the background service is bound, the Product
 * and a preselected variant index come from the launching intent, full details are requested (code
 * 6) if not yet loaded, and config is always requested (code 32). The handle...Response methods
 * take the service's replies; the product and config replies both run loadProductData and then
 * refreshAllViews. selectedOptions holds one chosen value per option: renderOptions draws chips
 * from it, findSelectedVariantIndex maps it to selectedIndex, and the price, stock and cart code
 * read the variant at that index.
 */
package com.normevo.store183.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.customView.PlobalScrollView;
import privaza.android.baselib.customView.ScrollViewListener;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class ProductDetailsActivity extends BaseShopifyActivity implements
		ScrollViewListener {

	private ViewPager imagePager;
	private PageIndicator imageIndicator;
	private TextView cartBadge;
	/**
	 * Cart and wishlist store; getNavItems feeds the cart badge count and indexInWishlist drives
	 * the heart icons.
	 */
	private AppState cartManager;
	private LinearLayout optionsContainer;
	private AppServiceBridge priceFormatter;
	private LinearLayout topActionBar, bottomActionBar;
	private PlobalScrollView scrollView;
	private ImageView wishlistIcon, bottomWishlistIcon;
	private ProductImagePagerAdapter imageAdapter;
	private com.b.a.a.b_2 imageOptions = null;
	private Context context = null;
	ImageView optionsButton = null;
	int counter = 0;
	/**
	 * Position in product.getVariants() of the current variant, or -1 when none is chosen or none
	 * matches; starts from the intent's "ID" extra and is recomputed by findSelectedVariantIndex.
	 */
	int selectedIndex = 0;
	/**
	 * Text colour for the highlighted option chip, read once from the title background colour.
	 */
	private int selectedColor;
	private int imagePosition = 0;
	
	ProgressDialog progressDialog = null;
	Product product = null;
	ProductVariant selectedVariant = null;
	/**
	 * One slot per product option in option order, "" meaning not chosen yet; each slot holds a
	 * value string such as a colour or size.
	 */
	String[] selectedOptions;
	ArrayList<ProductOption> productOptions;
	
	private Bitmap likeIcon = null;
	private Bitmap likeIconHover = null;
	private Button addToCartButton, bottomAddToCartButton;
	private ProductDetailsWishlistClickListener wishlistClickListener = null;
	private AddToCartClickListener addToCartClickListener = null;
	private ShareProductClickListener shareClickListener = null;
	/**
	 * Reply address handed to the service with every request, so responses return to this
	 * activity's handler.
	 */
	private Messenger messenger;
	private TextView discountedPriceView, mrpView, discountPercentView,
			shippingChargesView;
	private RelativeLayout shippingChargesLayout;
	private View sizeChartLine;
	LinearLayout indicatorContainer;
	private TextView sizeChartButton;

	/**
	 * Set by loadProductData so that the next renderOptions keeps the selectedIndex taken from the
	 * intent; renderOptions clears it after one pass, so later passes recompute the index from the
	 * chips.
	 */
	private boolean optionsReady;
	/**
	 * Mirrors the result of the last updateWishlistIcon call.
	 */
	boolean inWishlist = false;
	/**
	 * Config flag from handleConfigResponse; while false the shipping row stays hidden even for
	 * variants that require shipping.
	 */
	private boolean shippingChargeApplicable = false;
	/**
	 * Config flag from handleConfigResponse; while false the more-info section and its divider
	 * lines are hidden.
	 */
	private boolean hasMoreSection = false;

	View.OnClickListener sizeChartClickListener = new ProductDetailsInfoClickListener(
			ProductDetailsActivity.this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_details);

		context = getApplicationContext();
		cartManager = AppState.getInstance(context);
		// Replies posted to this Messenger land in a handler bound to this activity rather than in
		// the service's thread.
		messenger = new Messenger(new ProductDetailsHandler(this));

		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while a details or add-to-cart request is
		// pending; the response handlers dismiss it.
		progressDialog.setCancelable(false);

		scrollView = (PlobalScrollView) findViewById(R.id.scrollview_product_details);
		scrollView.setScrollViewListener(this);

		topActionBar = (LinearLayout) findViewById(R.id.layout_wishlist_share_addtocart);
		bottomActionBar = (LinearLayout) findViewById(R.id.layout_wishlist_bottom_share_addtocart);

		selectedColor = getResources().getColor(
				R.color.title_background_color);

		settings = ApiHelper.getInstance(ProductDetailsActivity.this);

		imagePager = (ViewPager) findViewById(R.id.viewpager_product_images);
		imageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_product_indicator);
		indicatorContainer = (LinearLayout) findViewById(R.id.linearlayout_indicator);
		optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);

		sizeChartButton = (TextView) findViewById(R.id.product_details_size_char_tv);
		sizeChartButton.setOnClickListener(sizeChartClickListener);

		sizeChartLine = findViewById(R.id.line_size_chart);
		shippingChargesView = (TextView) findViewById(R.id.shipping_charges_product_details_value_textview);
		shippingChargesLayout = (RelativeLayout) findViewById(R.id.shipping_charges_product_details_relative_layout);

		discountedPriceView = (TextView) findViewById(R.id.txt_price_discounted);
		mrpView = (TextView) findViewById(R.id.txt_price_mrp);
		discountPercentView = (TextView) findViewById(R.id.txt_discount_percent);

		((CirclePageIndicator) imageIndicator).setSnap(true);
		((CirclePageIndicator) imageIndicator).setFillColor(settings.getPrimaryColor());
		((CirclePageIndicator) imageIndicator).setRadius(getResources()
				.getDimension(R.dimen.top_margin_4));

		// The MRP is drawn struck through so it reads as the price before discount.
		mrpView.setPaintFlags(mrpView.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		priceFormatter = AppServiceBridge.getInstance(this);

		optionsButton = (ImageView) findViewById(R.id.img_option_for);
		optionsButton.setOnClickListener(new DetailsClickListener(this));

		imageOptions = new com.b.a.a.d().a(R.drawable.ic_empty)
				.b(R.drawable.ic_error).a(true).b(true).c(true)
				.a(Bitmap.Config.RGB_565).a();

		likeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.like_icon);
		likeIconHover = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.like_icon_hover);

		wishlistClickListener = new ProductDetailsWishlistClickListener(this);
		wishIcon = (ImageView) findViewById(R.id.imageview_wish_icon);

		addToCartClickListener = new AddToCartClickListener(this);
		shareClickListener = new ShareProductClickListener(this);

		// Posting with a 100 ms delay means the runnable runs only after onCreate has returned and
		// the layout is attached.
		new android.os.Handler().postDelayed(new DetailsRefreshRunnable(this), 100);

	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		setupToolbar();
	}

	/**
	 * Hides the bottom copy of the action bar while the top one sits at or above it on screen, and
	 * shows it otherwise; for example, a top bar at y 400 with the bottom bar at y 1700 hides it,
	 * and a top bar at y 1800 shows it.
	 */
	final void setupToolbar() {
		try {
			int[] topLocation = new int[2];
			int[] bottomLocation = new int[2];
			topActionBar.getLocationOnScreen(topLocation);
			bottomActionBar.getLocationOnScreen(bottomLocation);
			
			if (topLocation[1] <= bottomLocation[1]) {
				bottomActionBar.setVisibility(View.GONE);
			} else {
				bottomActionBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception exception) {
			// Failures here are reported through ExceptionTask with the app id, API key and class
			// name and are not rethrown, so scrolling never crashes the screen.
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

    private ImageView wishIcon = null;
    private ImageView wishIconFallback = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The product arrives asynchronously, so rebinding waits for it; rebinding on resume
		// refreshes stock and wishlist state that may have changed on another screen.
		if (product != null) {
			bindActionButtons();
		}
		settings.sendScreenView(getString(R.string.pdp_screen));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The grid/list toggle does not apply here; the cart item is shown with a live count badge
		// from its custom action view.
		MenuItem modeItem = menu.findItem(R.id.action_product_grid_list_view);
		modeItem.setVisible(false);

		MenuItem item = menu.findItem(R.id.action_cart);
		item.setVisible(true);

		View menuItemView = item.getActionView();
		cartBadge = (TextView) menuItemView
				.findViewById(R.id.cart_custom_menu_textView);

		updateCartBadge();
		menuItemView.setOnClickListener(new ProductDetailsCartClickListener(
				ProductDetailsActivity.this));

		return true;
	}

	/**
	 * Badge text is the cart size, for example "3"; with an empty or null list the text is left as
	 * it was, and before the menu is prepared cartBadge is null and nothing happens.
	 */
	private void updateCartBadge() {
		ArrayList cartList = cartManager.getNavItems();
		if (cartBadge != null) {
			if (cartList != null && cartList.size() > 0) {
				cartBadge.setText(cartList.size() + "");
			}
		}
	}

	/**
	 * Requests are sent only here because sendToService needs the bound service.
	 */
	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {
		try {
			/*
			 * Make request to read product details.
			 */
			Intent intent = getIntent();
			if (intent != null) {
				product = (Product) intent
						.getSerializableExtra("TAG");
				// A -1 default means the intent preselected no variant, so loadProductData leaves
				// the option slots empty.
				selectedIndex = getIntent().getIntExtra("ID", -1);

				// A product passed in from a list may lack full details; only then is the blocking
				// progress dialog shown and a details request (code 6) sent.
				if (!product.isDetailLoaded()) {
					progressDialog.setTitle(getResources().getString(
							R.string.loading));
					progressDialog.setMessage(getResources().getString(
							R.string.please_wait_msg));
					progressDialog.show();

					Bundle data = new Bundle();
					data.putSerializable(getString(R.string.list), product);
					// product details request
					sendRequest(6, data);
				}
			}
			// Config is requested on every bind; its reply also triggers loading and rendering, so
			// an already detail-loaded product is drawn only after this reply arrives.
			Bundle data = new Bundle();
			data.putSerializable(getString(R.string.config),
					getString(R.string.config));
			// config request
			sendRequest(32, data);
		} catch (Exception e) {
			new ExceptionTask(ProductDetailsActivity.this, e, getResources()
					.getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Sets the title, resets selectedOptions to one "" slot per option, sets optionsReady, and
	 * when selectedIndex is in range copies that variant's values into the slots; for example,
	 * index 1 pointing at a variant with options (Red, L) yields ["Red", "L"]. If the product has
	 * no options, selectedOptions keeps its previous array.
	 */
	private void loadProductData() {
		if (!TextUtils.isEmpty(product.getTitle())) {
			setTitle(Html.fromHtml(product.getTitle()));
		} else {
			setTitle("");
		}
		productOptions = product.getOptions();
		if (productOptions != null) {
			selectedOptions = new String[productOptions.size()];
			Arrays.fill(selectedOptions, "");
		}
		optionsReady = true;
		if (selectedIndex != -1 && product.getVariants() != null
				&& product.getVariants().size() > selectedIndex) {
			selectedVariant = product.getVariants().get(selectedIndex);
			loadSelectedOptionValues();
		}
	}

	/**
	 * Order matters: bindActionButtons judges stock with the selectedIndex in place before
	 * renderOptions recomputes it, and updateProductInfo runs last so it reads the selectedVariant
	 * refreshed by updatePriceViews.
	 */
	private void refreshAllViews() {
		initImagePager();
		updateSizeChartVisibility();
		updateProductTitle();
		bindActionButtons();
		renderOptions();
		onDataBound();
		setupDeliveryViews();
		loadDescription();
		updateProductInfo();
	}

	/**
	 * The size chart link and its divider line are always shown or hidden together, depending on
	 * whether the product has size chart text.
	 */
	private void updateSizeChartVisibility() {
		try {
			if (TextUtils.isEmpty(product.getSizeChart())) {
				sizeChartButton.setVisibility(View.GONE);
				sizeChartLine.setVisibility(View.GONE);
			} else {
				sizeChartButton.setVisibility(View.VISIBLE);
				sizeChartLine.setVisibility(View.VISIBLE);
			}
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * The code line shows the selected variant's SKU, falling back to the product id when there is
	 * no variant or its SKU is empty; sold-by is hidden when empty, and the supplied-by and tax
	 * rows are always hidden.
	 */
	private void updateProductInfo() {
		TextView productCodeView = (TextView) findViewById(R.id.txt_product_code);
		TextView soldByView = (TextView) findViewById(R.id.txt_product_sold_by);
		TextView suppliedByView = (TextView) findViewById(R.id.txt_supplied_by);
		TextView taxView = (TextView) findViewById(R.id.txt_tax);
		TextView phoneView = (TextView) findViewById(R.id.txt_phone_number);
		if (selectedVariant != null
				&& !TextUtils.isEmpty(selectedVariant.getSku())) {
			productCodeView.setText(getString(R.string.product_code) + " "
					+ selectedVariant.getSku());
		} else {
			productCodeView.setText(getString(R.string.product_code) + " "
					+ product.getId());
		}
		if (!TextUtils.isEmpty(product.getSoldBy())) {
			soldByView.setText(getString(R.string.product_sold_by) + " "
					+ product.getSoldBy());
		} else {
			soldByView.setVisibility(View.GONE);
		}
		suppliedByView.setVisibility(View.GONE);
		taxView.setVisibility(View.GONE);
	}

	/**
	 * A description that is empty or the literal text "null" hides the whole section.
	 */
	private void loadDescription() {
		RelativeLayout descriptionLayout = (RelativeLayout) findViewById(R.id.layout_description);
		WebView descriptionView = (WebView) findViewById(R.id.txt_description_value);
		String descriptionData = product.getDescription();

		if (!TextUtils.isEmpty(descriptionData)
				&& !descriptionData.equalsIgnoreCase("null")) {
			// Escaped quotes become plain quotes, and the two-character sequence backslash-n is
			// dropped rather than turned into a line break.
			descriptionData = descriptionData.replace("\\\"", "\"");
			descriptionData = descriptionData.replace("\\n", "");
			// keep tables within the screen width
			descriptionData += "<style>table{width:100%!important;}</style>" ;
			
			descriptionView.getSettings().setJavaScriptEnabled(true);
			descriptionView.getSettings().setDomStorageEnabled(true);

			// A null encoding lets the MIME type's UTF-8 charset govern how the HTML is read.
			descriptionView.loadData(descriptionData,"text/html; charset=UTF-8", null);
			descriptionLayout.setVisibility(View.VISIBLE);
		} else {
			descriptionLayout.setVisibility(View.GONE);
		}
	}

	private void setupDeliveryViews() {
		TextView pinView = (TextView) findViewById(R.id.txt_option_for_pin);
		TextView deliveryTimeView = (TextView) findViewById(R.id.txt_deilivery_time);
	}

	private void updateProductTitle() {
		TextView titleView = (TextView) findViewById(R.id.txt_product_title);
		if (!TextUtils.isEmpty(product.getTitle())) {
			titleView.setText(Html.fromHtml(product.getTitle()));
		} else {
			titleView.setText("");
		}
	}

	/**
	 * Re-reads selectedVariant from selectedIndex, so an out-of-range index clears it and hides
	 * every price view and the shipping row.
	 */
	private void updatePriceViews() {
		if (selectedIndex != -1 && product.getVariants() != null
				&& product.getVariants().size() > selectedIndex) {
			selectedVariant = product.getVariants().get(selectedIndex);
		} else {
			selectedVariant = null;
		}
		if (selectedVariant != null) {
			float mrp = selectedVariant.getCompareAtPrice();
			float discountedPrice = selectedVariant.getPrice();
			float discountPercent = selectedVariant.getDiscountPercent();
			// Prices are passed to the formatter as String.valueOf of the float, for example
			// 499.0f becomes "499.0".
			discountedPriceView.setText(priceFormatter
					.formatPrice(String.valueOf(discountedPrice)));
			discountedPriceView.setVisibility(View.VISIBLE);
			if (mrp > 0) {
				mrpView.setText(priceFormatter
						.formatPrice(String.valueOf(mrp)));
				mrpView.setVisibility(View.VISIBLE);
			} else {
				mrpView.setVisibility(View.GONE);
			}
			if (discountPercent > 0) {
				// Rounds to at most two decimals with no trailing zeros: 33.333 shows "33.33% off"
				// and 20.0 shows "20% off".
				DecimalFormat decimalFormat = new DecimalFormat("#.##");
				String roundoff = decimalFormat.format(discountPercent);
				discountPercentView.setVisibility(View.VISIBLE);
				discountPercentView.setText(roundoff + "% off");
			} else {
				mrpView.setVisibility(View.GONE);
				discountPercentView.setVisibility(View.GONE);
			}
			// A variant that requires shipping shows its charge when above zero, or a generic
			// shipping-applicable text when it is zero or less.
			if (selectedVariant.requiresShipping()) {
				shippingChargesLayout.setVisibility(View.VISIBLE);
				if(selectedVariant.getShippingCharge() > 0){
					shippingChargesView.setText(priceFormatter.formatPrice(
							String.valueOf(selectedVariant.getShippingCharge())));
				}else{
					shippingChargesView.setText(getResources().getString(R.string.shipping_applicable));
				}
				
			} else
				shippingChargesLayout.setVisibility(View.GONE);
			if (!hasMoreSection) {
				View descriptionLine = findViewById(R.id.line_description);
				View moreDescriptionLine = findViewById(R.id.line_more_description);
				descriptionLine.setVisibility(View.GONE);
				moreDescriptionLine.setVisibility(View.GONE);
				RelativeLayout moreInfoLayout = (RelativeLayout) findViewById(R.id.layout_more_info);
				moreInfoLayout.setVisibility(View.GONE);
			}
			// This config check runs after the branch above, so it overrides any decision to show
			// shipping charges.
			if (!shippingChargeApplicable) {
				shippingChargesLayout.setVisibility(View.GONE);
			}
		} else {
			shippingChargesLayout.setVisibility(View.GONE);
			discountedPriceView.setVisibility(View.GONE);
			mrpView.setVisibility(View.GONE);
			discountPercentView.setVisibility(View.GONE);
		}
	}

	/**
	 * A variant's options carry the chosen value in their name field; values are copied by
	 * position, and variant options beyond the selectedOptions length are ignored. A null
	 * selectedOptions throws and is reported by the catch.
	 */
	private void loadSelectedOptionValues() {
		try {
			if (selectedVariant != null) {
				ArrayList<ProductOption> options = selectedVariant
						.getOptions();
				for (int counter1 = 0; counter1 < options.size(); counter1++) {
					String optionValue = options.get(counter1).getName();
					if (selectedOptions.length > counter1) {
						selectedOptions[counter1] = optionValue;
					}
				}
			}
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * The top and bottom bars share the same listener instances, so either copy of a button acts
	 * identically; called from onResume and from refreshAllViews.
	 */
	private void bindActionButtons() {
		try {
			wishlistIcon = (ImageView) findViewById(R.id.img_wishlist);
			wishlistIcon.setOnClickListener(wishlistClickListener);
			bottomWishlistIcon = (ImageView) findViewById(R.id.img_bottom_wishlist);
			bottomWishlistIcon.setOnClickListener(wishlistClickListener);
			addToCartButton = (Button) findViewById(R.id.btn_add_to_cart);
			addToCartButton.setOnClickListener(addToCartClickListener);
			bottomAddToCartButton = (Button) findViewById(R.id.btn_bottom_add_to_cart);
			bottomAddToCartButton.setOnClickListener(addToCartClickListener);
			updateAddToCartState();
			ImageView shareButton = (ImageView) findViewById(R.id.img_share);
			shareButton.setOnClickListener(shareClickListener);
			ImageView bottomShareButton = (ImageView) findViewById(R.id.img_bottom_share);
			bottomShareButton.setOnClickListener(shareClickListener);
			updateWishlistIcon();
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Decides stock for the variant at selectedIndex. Tracked inventory: a quantity above 0 is in
	 * stock; otherwise, on the "zepo" platform a quantity of -1 still counts as in stock, and any
	 * other case is out of stock. Untracked inventory: on "zepo", -1 or above 0 is in stock and 0
	 * or any other negative is out; every other platform is in stock. For example, tracked with
	 * quantity 0 on another platform disables both buttons. With an out-of-range index the buttons
	 * keep their current state.
	 */
	final void updateAddToCartState() {

		if (selectedIndex != -1 && product.getVariants() != null
				&& product.getVariants().size() > selectedIndex) {
			selectedVariant = product.getVariants().get(selectedIndex);
			
			if (selectedVariant.isInventoryTracked()) {
				if (selectedVariant.getInventoryQuantity() > 0) {
					setOutOfStockState(false);
				} else {
					if (GlobalState.config.getPlatform()
							.equalsIgnoreCase("zepo")) {
						if (selectedVariant.getInventoryQuantity() == -1) {
							setOutOfStockState(false);
						} else {
							setOutOfStockState(true);
						}
					} else {
						setOutOfStockState(true);
					}
				}
			} else 
				if(GlobalState.config.getPlatform()
						.equalsIgnoreCase("zepo")){
				if (selectedVariant.getInventoryQuantity() == -1 || selectedVariant.getInventoryQuantity() > 0) {
					setOutOfStockState(false);
				} else {
					setOutOfStockState(true);
				}
			} else {
				setOutOfStockState(false);
			}
		}
	}

	/**
	 * Both the top and bottom buttons always get the same enabled state, label and colours.
	 */
	public void setOutOfStockState(boolean isOutOfStock) {
		if (!isOutOfStock) {
			bottomAddToCartButton.setEnabled(true);
			bottomAddToCartButton.setText(getResources().getString(
					R.string.addToCart));
			bottomAddToCartButton.setBackgroundColor(getResources().getColor(
					R.color.title_background_color));
			bottomAddToCartButton.setTextColor(getResources().getColor(
					R.color.white_color));

			addToCartButton.setEnabled(true);
			addToCartButton.setText(getResources()
					.getString(R.string.addToCart));
			addToCartButton.setBackgroundColor(getResources().getColor(
					R.color.title_background_color));
			addToCartButton.setTextColor(getResources().getColor(
					R.color.white_color));
		} else {
			bottomAddToCartButton.setEnabled(false);
			bottomAddToCartButton.setText(getResources().getString(
					R.string.outOfStock));
			bottomAddToCartButton.setTextColor(getResources().getColor(
					R.color.text_new_gray_color));
			bottomAddToCartButton.setBackgroundColor(getResources().getColor(
					R.color.divider_gray_color));

			addToCartButton.setEnabled(false);
			addToCartButton.setText(getResources()
					.getString(R.string.outOfStock));
			addToCartButton.setTextColor(getResources().getColor(
					R.color.text_new_gray_color));
			addToCartButton.setBackgroundColor(getResources().getColor(
					R.color.divider_gray_color));
		}
	}

	/**
	 * indexInWishlist returns -1 when the product is absent; the overlay heart is filled only when
	 * present and cleared otherwise, while both bar icons switch between the two bitmaps.
	 */
	private void updateWishlistIcon() {
		Bitmap icon;
		int isInWishList = cartManager.indexInWishlist(product);
		if (isInWishList != -1) {
			inWishlist = true;
			icon = likeIconHover;
			wishIcon.setImageBitmap(icon);
		} else {
			inWishlist = false;
			icon = likeIcon;
			wishIcon.setImageBitmap(null);
		}
		wishlistIcon.setImageBitmap(icon);
		bottomWishlistIcon.setImageBitmap(icon);
	}

	/**
	 * Request codes used here: 6 for product details, 32 for config and 9 for add to cart.
	 */
	public void sendRequest(int reqCode, Bundle data) {
		sendToService(reqCode, data, messenger);
	}

	/*
	 * Handler
	 */
	void handleConfigResponse(Message msg) {
		// The config arrives as a JSON string under the config key; getBoolean throws when either
		// flag is missing, in which case nothing below runs and the screen is not rendered from
		// this reply.
		try {
			Bundle bundle = msg.getData();
			String response = bundle.getString(getString(R.string.config));
			JSONObject jsonObject = new JSONObject(response);
			shippingChargeApplicable = jsonObject
					.getBoolean(getString(R.string.shipping_charge));
			hasMoreSection = jsonObject
					.getBoolean(getString(R.string.is_more_section));
			loadProductData();
			refreshAllViews();
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * The progress dialog is dismissed whatever the outcome, but the heart icons change only when
	 * the request succeeded.
	 */
	void handleWishlistResponse(Message msg) {
		try {
			progressDialog.dismiss();
			Bundle data = msg.getData();
			boolean status = data.getBoolean("REQUEST_STATUS");
			if (status) {
				updateWishlistIcon();
			}
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * The service's message is shown only when the reply is tagged with the add string and carries
	 * a message under that key; the cart badge is refreshed in every case.
	 */
	void handleAddToCartResponse(Message msg) {
		try {
			progressDialog.dismiss();
			Bundle data = msg.getData();
			boolean status = data.getBoolean("REQUEST_STATUS");

			if (data.containsKey("TAG")
					&& data.getString("TAG").equalsIgnoreCase(
							getString(R.string.add))
					&& data.containsKey(getString(R.string.add))) {
				String message = data.getString(getString(R.string.add));
				showToast(message);
				if (message.contains((this.context
						.getString(R.string.no_quantity)))) {
				}
			}
			updateCartBadge();
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * On success the product is replaced by the fully loaded one from the reply before rendering;
	 * on failure a retry-or-close dialog is shown. Any "TAG" text is shown as a toast in either
	 * case.
	 */
	final void handleProductResponse(Message msg) {
		try {
			progressDialog.dismiss();
			Bundle data = msg.getData();
			boolean status = data.getBoolean("REQUEST_STATUS");

			if (status) {
				product = (Product) data
						.getSerializable(getString(R.string.list));
				loadProductData();
				refreshAllViews();
			} else {
				showFetchFailedDialog();
			}
			if (data.containsKey("TAG")) {
				showToast(data.getString("TAG"));
			}

		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * With variant filtering on, the options are narrowed by buildOptionList to what the earlier
	 * choices allow. A single option whose name is the default title means the product has no real
	 * options: the chips are hidden but price state is still computed.
	 */
	final void renderOptions() {
		ArrayList<ProductOption> options = null;

		if (GlobalState.config.isVariantFilterEnabled()) {
			options = buildOptionList();
		} else {
			options = productOptions;
		}

		boolean hasOptions = true;
		if (options != null
				&& options.size() == 1
				&& options
						.get(0)
						.getName()
						.equalsIgnoreCase(
								getResources().getString(
										R.string.default_title))) {
			hasOptions = false;
		}
		if (hasOptions && options != null && options.size() > 0) {
			optionsContainer.removeAllViews();
			optionsContainer.setVisibility(View.VISIBLE);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Options with no values get no group, but counter1 still follows the list position so
			// it stays aligned with selectedOptions.
			for (int counter1 = 0; counter1 < options.size(); counter1++) {
				ProductOption option = options.get(counter1);

				if (option.getValues().size() > 0) {
					View group1 = inflater.inflate(
							R.layout.product_options_container, null);
					FlowLayout group1Flow = (FlowLayout) group1
							.findViewById(R.id.action_product_details_option_1_FlowLayout);

					ArrayList<String> values = option.getValues();
					TextView group1Title = (TextView) group1
							.findViewById(R.id.action_product_details_option_1_TextView);
					group1Title.setText("Select " + option.getName());
					// buildOptionList keeps the same option order as productOptions, so the slot
					// index and the chip index agree.
					String currentOption = selectedOptions[counter1];
					for (int counter2 = 0; counter2 < values.size(); counter2++) {
						String value = values.get(counter2);
						View customView = inflater.inflate(
								R.layout.product_options_layout, null);
						TextView textView = (TextView) customView
								.findViewById(R.id.product_options_textView);
						if (value.equals(currentOption)) {
							customView
									.setBackground(getResources()
											.getDrawable(
													R.drawable.selected_rectangle_border));
							textView.setTextColor(selectedColor);
						}
						textView.setText(value);
						FlowLayoutParams layoutParams = new FlowLayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.rightMargin = (int) getResources()
								.getDimension(R.dimen.top_margin_10);
						layoutParams.topMargin = (int) getResources()
								.getDimension(R.dimen.top_margin_10);
						customView.setLayoutParams(layoutParams);
						// The tag carries the chip's value and the listener carries the option
						// position, which is all a click needs to update the matching slot.
						customView.setTag(value);
						customView
								.setOnClickListener(new VariantOptionClickListener(
										this, counter1));
						group1Flow.addView(customView);
					}
					optionsContainer.addView(group1);
				}
			}

			// Skipped only on the first pass after loadProductData, so an intent-supplied variant
			// survives; every later pass derives selectedIndex from the chips.
			if (!optionsReady) {
				findSelectedVariantIndex();
			}
			optionsReady = false;
			updatePriceViews();
			updateProductInfo();
		} else {
			// When options are null or empty and not the default-title case, price state is left
			// untouched.
			if (hasOptions == false) {
				if (!optionsReady) {
					findSelectedVariantIndex();
				}
				optionsReady = false;
				updatePriceViews();
			}
			optionsContainer.removeAllViews();
			optionsContainer.setVisibility(View.GONE);
		}
	}

	private void showFetchFailedDialog() {
		android.support.v7.a.t builder = new android.support.v7.a.t(this);
		builder.b(getResources().getString(R.string.product_fetch_fail)).a("Try Again",
				new ProductDetailsConfirmListener(this))
				.b("Close", new ProductDetailsFinishListener(this));
		builder.b().show();
	}

	/**
	 * Keeps the first option whole and narrows each later one to values found on variants whose
	 * first value matches selectedOptions[0] (case-insensitive) and whose previous value matches
	 * the previous selection when one is made. Example: variants (Red,S,Cotton), (Red,M,Silk),
	 * (Blue,L,Cotton) with selection ["Red","M",""] give option 2 values [S, M] and option 3
	 * values [Silk]. Without a first choice, or after an exception, the full productOptions are
	 * returned; a product with no variants yields an empty list.
	 */
	private ArrayList<ProductOption> buildOptionList() {
		ArrayList<ProductOption> subOptions = null;
		try {
			subOptions = new ArrayList<ProductOption>();
			if (selectedOptions != null && selectedOptions.length > 0
					&& !TextUtils.isEmpty(selectedOptions[0])) {
				if (product.getVariants() != null && product.getVariants().size() > 0) {

					/*
					 * Get matching variants to build sub options.
					 */
					String currentValue = selectedOptions[0];

					ProductOption mainOption = productOptions
							.get(0);
					subOptions.add(mainOption);

					ArrayList<ProductVariant> parentVariants = product
							.getVariants();
					ArrayList<ProductVariant> matchingVariants = new ArrayList<ProductVariant>();

					for (int count1 = 0; count1 < parentVariants.size(); count1++) {
						ProductVariant variant = parentVariants
								.get(count1);
						ArrayList<ProductOption> optionsData = variant
								.getOptions();
						if (optionsData.size() > 0) {
							String variantValue = optionsData.get(0).getName();
							if (currentValue
									.equalsIgnoreCase(variantValue)) {
								matchingVariants.add(parentVariants.get(
										count1));
							}
						}
					}

					String previousOptionValue = "";
					for (int subcount = 1; subcount < selectedOptions.length; subcount++) {
						ProductOption subOption = new ProductOption();
						ProductOption parentSubOption = productOptions
								.get(subcount);
						ArrayList<String> subOptionsValuesList = new ArrayList<String>();

						subOption.setName(parentSubOption.getName());
						subOption.setId(parentSubOption.getId());
						subOption.setPosition(parentSubOption.getPosition());
						subOption.setProductId(parentSubOption.getProductId());
						subOption.setType(parentSubOption.getType());

						for (int counter2 = 0; counter2 < matchingVariants
								.size(); counter2++) {
							ProductVariant variant = matchingVariants
									.get(counter2);
							ArrayList<ProductOption> optionsData = variant
									.getOptions();
							if (optionsData.size() > subcount) {
								String variantValue = optionsData.get(
										subcount).getName();
								String variantParentValue = optionsData.get(
										subcount - 1).getName();
								if ((TextUtils
										.isEmpty(previousOptionValue) || previousOptionValue
										.equalsIgnoreCase(variantParentValue))
										&& !subOptionsValuesList
												.contains(variantValue)) {
									subOptionsValuesList.add(variantValue);
								}
							}

						}
						subOption.setValues(subOptionsValuesList);
						subOptions.add(subOption);
						previousOptionValue = selectedOptions[subcount];
					}
				}
			} else {
				subOptions = productOptions;
			}
		} catch (Exception exception) {
			new ExceptionTask(ProductDetailsActivity.this, exception,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
			subOptions = productOptions;
		}
		return subOptions;
	}

	/**
	 * Only with variant filtering on is an index searched for; otherwise selectedIndex ends as -1.
	 * Selected values are joined in order and compared case-insensitively with each variant's
	 * joined option values, so ["Red","M"] forms "RedM" and matches the variant (Red, M).
	 */
	final int findSelectedVariantIndex() {
		selectedIndex = -1;
		if (GlobalState.config.isVariantFilterEnabled()) {
			String matchSet = "";
			for (int count = 0; count < selectedOptions.length; count++) {
				String currentValue = selectedOptions[count];
				// At the first unchosen slot, the values gathered so far are tried against every
				// variant and the search ends there.
				if (!TextUtils.isEmpty(currentValue)) {
					matchSet = matchSet + currentValue;
				} else {
					ArrayList<ProductVariant> allVariant = product
							.getVariants();
					String perVariantMatchSet;
					for (int count1 = 0; count1 < allVariant.size(); count1++) {
						ProductVariant eachVariant = allVariant
								.get(count1);
						ArrayList<ProductOption> options = eachVariant
								.getOptions();
						perVariantMatchSet = "";
						for (int count2 = 0; count2 < options.size(); count2++) {
							ProductOption option = options
									.get(count2);
							perVariantMatchSet += option.getName();
						}
						if (matchSet.equalsIgnoreCase(perVariantMatchSet)) {
							selectedIndex = count1;
							return -1;
						}
					}
					return count;
				}
			}

			ArrayList<ProductVariant> allVariant = product
					.getVariants();
			String perVariantMatchSet;
			for (int count1 = 0; count1 < allVariant.size(); count1++) {
				ProductVariant eachVariant = allVariant
						.get(count1);
				ArrayList<ProductOption> options = eachVariant
						.getOptions();
				perVariantMatchSet = "";
				for (int count2 = 0; count2 < options.size(); count2++) {
					ProductOption option = options
							.get(count2);
					perVariantMatchSet += option.getName();
				}
				if (matchSet.equalsIgnoreCase(perVariantMatchSet)) {
					selectedIndex = count1;
					break;
				}
			}
		}

		return -1;
	}

	private void onDataBound() {
	}

	private void initImagePager() {
		imageAdapter = new ProductImagePagerAdapter(this, this);
		imagePager.setAdapter(imageAdapter);
		imageIndicator.setViewPager(imagePager);
	}

	/**
	 * Builds a summary of the selected variant by pairing product option names with variant values
	 * by position; Color/Size with Red/M gives "\nColor : Red\nSize : M". When variants exist,
	 * selectedIndex must be a valid index, since -1 makes the get call throw.
	 */
	void addToCart(int quantity) {
		String previousVariant = "";
		if (product.getVariants() != null && product.getVariants().size() > 0) {
			ProductVariant variant = product.getVariants().get(
					selectedIndex);
			ArrayList<ProductOption> oldOptions = product
					.getOptions();
			ArrayList<ProductOption> variantOptions = variant
					.getOptions();

			for (int count = 0; count < variantOptions.size(); count++) {
				String optionName = oldOptions.get(count).getName();
				String optionValue = variantOptions.get(count).getName();
				previousVariant = previousVariant + "\n" + optionName + " : "
						+ optionValue;
			}
		}
		// A summary containing the default title text means there is no real choice to confirm, so
		// the cart request (code 9) is sent at once; otherwise the user confirms the listed
		// choices first or goes back to change them.
		if (previousVariant.contains(getResources().getString(
				R.string.default_title))) {
			progressDialog.setTitle(getResources().getString(
					R.string.adding_to_cart));
			progressDialog.setMessage(getResources().getString(
					R.string.please_wait_msg));
			progressDialog.show();
			CartItem item = new CartItem();
			item.setProduct(product);
			item.setQuantity(quantity);
			// Both the variant index and the variant id go with the item, so the service can
			// locate the variant by either.
			item.setVariantIndex(selectedIndex);
			item.setVariantId(selectedVariant.getId());
			Bundle data = new Bundle();
			data.putString("TAG", getString(R.string.add));
			data.putSerializable(getString(R.string.cart_item), item);
			// add to cart request
			sendRequest(9, data);
		} else {
			final int finalQuantity = quantity;
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setMessage(
					getResources().getString(R.string.add_to_cart_alert_msg)
							+ " " + previousVariant)
					.setPositiveButton("Confirm",
							new AddToCartDialogListener(this, finalQuantity))
					.setNegativeButton("Change",
							new DialogCancelListener(this));
			Dialog dialog = alert.create();
			dialog.show();
		}
	}

	/**
	 * The PIN field accepts digits only; Save and Cancel are handled by listeners bound to this
	 * activity.
	 */
	final void showDeliveryPinDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		EditText pinText = new EditText(this);
		pinText.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setMessage(getString(R.string.check_deliver_options));
		alert.setTitle(getString(R.string.delivery));
		alert.setView(pinText);
		alert.setPositiveButton(getString(R.string.save),
				new DetailsDismissListener(this));
		alert.setNegativeButton(getString(R.string.cancel_btn),
				new DetailsCancelListener(this));
		alert.show();
	}
}
