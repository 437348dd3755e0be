/*
 * Runs GET or POST data requests on a shared thread pool and hands each result back through a
 * per-request Handler to one of three callback shapes: raw text, a product list, or JSON text plus
 * an object. Each GET/POST pair differs only in the boolean passed to the worker. The worker posts
 * a Message whose what becomes the result code and whose obj holds the payload, and the handler
 * unpacks it and calls the callback.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ch999.app.UI.app.DAl.dataAsk.DataAskObjThread;
import ch999.app.UI.app.DAl.dataAsk.DataAskProductListThread;
import ch999.app.UI.app.DAl.dataAsk.DataAskThread;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.AskObjResultModel;
import ch999.app.UI.common.model.ProductListInfo;

import com.scorpio.frame.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataAskManage  {
	private Context context;
	private ExecutorService executorService;

	public interface DataAskCallback {
		void CallbackFunction(int resultCode,String resultJson);
	}
	
	public interface DataAskObjCallback {
		void CallbackFunction(int resultCode,String resultJson,Object obj);
	}

	public interface DataAskProductListCallback {
		void CallbackFunction(int resultCode,ProductListInfo productListInfoData);
	}

	public DataAskManage(Context context) {
		this.context = context;
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// For example, 4 cores give 8 workers; extra requests wait in the fixed pool's queue until
		// a worker frees up.
		executorService = Executors.newFixedThreadPool(cpuNums * 2);
	}

	public void requestDataFromGet(String reqUrl, Map<String, String> par, final DataAskCallback callback) {
		// The no-argument Handler binds to the calling thread's Looper, so these methods must be
		// called on a thread that has one, such as the UI thread, and the callback then runs on
		// that thread rather than on the pool.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				// A message with a null obj would throw here, because its text is taken with
				// toString.
				callback.CallbackFunction(mes.what, mes.obj.toString());
			}
		};
		executorService.submit(new DataAskThread(false, reqUrl, par, handler));
	}

	public void requestDataFromPost(String reqUrl, Map<String, String> par, final DataAskCallback callback) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				callback.CallbackFunction(mes.what, mes.obj.toString());
			}
		};
		executorService.submit(new DataAskThread(true, reqUrl, par, handler));
	}
	
	public void requestDataProductListFromGet(String reqUrl, Map<String, String> par, final DataAskProductListCallback callback) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				// The cast requires the product-list worker to post a ProductListInfo or null.
				callback.CallbackFunction(mes.what, (ProductListInfo)mes.obj);
			}
		};
		executorService.submit(new DataAskProductListThread(false, reqUrl, par, handler));
	}

	public void requestDataProductListFromPost(String reqUrl, Map<String, String> par, final DataAskProductListCallback callback) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				callback.CallbackFunction(mes.what, (ProductListInfo)mes.obj);
			}
		};
		executorService.submit(new DataAskProductListThread(true, reqUrl, par, handler));
	}	
	
	public void requestDataObjFromGet(String reqUrl, Map<String, String> par, Context context, final AskDataTypeEnum askType, final DataAskObjCallback callback) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				LogUtil.Debug("msg==="+mes.toString());
				AskObjResultModel askObjResultModel = (AskObjResultModel)mes.obj;
				// The result model carries both the raw JSON and the object the worker produced
				// for askType.
				callback.CallbackFunction(mes.what, askObjResultModel.getResultJson(), askObjResultModel.getObj());
			}
		};
		executorService.submit(new DataAskObjThread(false, reqUrl, par, context, askType, handler));
	}
	
	public void requestDataObjFromPost(String reqUrl, Map<String, String> par, Context context, final AskDataTypeEnum askType, final DataAskObjCallback callback) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				AskObjResultModel askObjResultModel = (AskObjResultModel)mes.obj;
				callback.CallbackFunction(mes.what, askObjResultModel.getResultJson(), askObjResultModel.getObj());
			}
		};
		executorService.submit(new DataAskObjThread(true, reqUrl, par, context, askType, handler));
	}	
}
