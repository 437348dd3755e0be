/*
 * Models one delivery option, holding its descriptive texts and the payment methods it accepts,
 * and parses a server JSON reply into a list of such options. GetLstDeliveryPayment reads "stats"
 * and walks "result" only when stats equals 1. For each entry it builds a PaymentModel list from
 * the "payInfo" array before wrapping it in a DeliveryPayment. The remaining members are plain
 * get/set pairs.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DeliveryPayment {
	private  int id;
	private  String name;
	private  String feeDsc ;
	private  String dateDsc ;
	private  String dsc ;
	/**
	 * Package-private, and the constructor stores the caller's list reference as given.
	 */
	List<PaymentModel> lstPayment;
    public DeliveryPayment(int id,String name,String feeDsc, String dateDsc, String dsc,List<PaymentModel> lstPayment) {
		this.id = id;
		this.name = name;
		this.feeDsc = feeDsc;
		this.dateDsc = dateDsc;
		this.dsc = dsc;
		this.lstPayment = lstPayment;
	}
	
    public static List<DeliveryPayment> GetLstDeliveryPayment(String json)
    {
    	 // Returns an empty list when stats is not 1, and null when any JSONException occurs, so
    	 // callers must handle both outcomes.
    	 List<DeliveryPayment> lstPayment=new ArrayList<DeliveryPayment>();
         try {
             JSONObjectProcess jsonObjectProcess = new JSONObjectProcess(json);
             // For example, stats 0 skips parsing entirely and returns the empty list.
             if (jsonObjectProcess.getInt("stats") == 1)
             { 
                 JSONArrayProcess jsonDeliveryList = jsonObjectProcess.getJSONArray("result");
                 for (int i = 0; i < jsonDeliveryList.length(); i++) {
                	 JSONObjectProcess jsonDelivery = jsonDeliveryList.getJSONObject(i);
                	 JSONArrayProcess payInfo=jsonDelivery.getJSONArray("payInfo");
                	 List<PaymentModel> listPayment=new ArrayList<PaymentModel>(); 
                	 for(int j=0;j<payInfo.length();j++)
                	 {
                		   // Fetches the j-th payment object three times, once for each of id,
                		   // payName and dsc.
                		   listPayment.add(new PaymentModel(payInfo.getJSONObject(j).getInt("id"),payInfo.getJSONObject(j).getString("payName"),payInfo.getJSONObject(j).getString("dsc")));
                		   
                	 }
                	 lstPayment.add(new DeliveryPayment(jsonDelivery.getInt("id"),jsonDelivery.getString("name"),jsonDelivery.getString("feeDsc"), jsonDelivery.getString("dateDsc"), jsonDelivery.getString("dsc"), listPayment));
                 }  
             }
         } catch (JSONException e) {
             e.printStackTrace();
             // Discards every entry parsed before the failure, so a single malformed item makes
             // the whole result null.
             lstPayment=null;
         }
		return lstPayment;
    	
    }


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getFeeDsc() {
		return feeDsc;
	}


	public void setFeeDsc(String feeDsc) {
		this.feeDsc = feeDsc;
	}


	public String getDateDsc() {
		return dateDsc;
	}


	public void setDateDsc(String dateDsc) {
		this.dateDsc = dateDsc;
	}


	public String getDsc() {
		return dsc;
	}


	public void setDsc(String dsc) {
		this.dsc = dsc;
	}


	public List<PaymentModel> getLstPayment() {
		return lstPayment;
	}


	public void setLstPayment(List<PaymentModel> lstPayment) {
		this.lstPayment = lstPayment;
	}
	

	
	
}
