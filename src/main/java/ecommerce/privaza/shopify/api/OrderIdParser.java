/*
 * Reads the order id from an order response as the "id" of the top-level "order" object, given as
 * text.
 */
package ecommerce.privaza.shopify.api;

import org.json.JSONObject;

class OrderIdParser  extends ResponseParser  {
	
	final OrderPlacer owner;
	 String json = null;
	
	OrderIdParser (OrderPlacer owner, String response) {
		super(response);
		this.owner = owner;
		json = response;
	}

	public String getOrderId(){
		return parseOrderId();
	}

	private String parseOrderId() {
		String orderId = null;
		try {
			JSONObject jsonObject=new JSONObject(json);		
			JSONObject orderJson=jsonObject.optJSONObject("order");
			// If "order" is absent, orderJson is null and this call throws; the catch then leaves
			// the result null. A present "order" without "id" gives an empty string.
			orderId = orderJson.optString("id");
			
		} catch (Exception e) {
            e.printStackTrace();
		}
		return orderId;
	}
	
	

}
