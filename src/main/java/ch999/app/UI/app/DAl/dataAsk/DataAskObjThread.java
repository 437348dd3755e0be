/*
 * Runs one HTTP GET or POST and posts the outcome to a Handler as an AskObjResultModel holding
 * both the raw response text and the object DataProcess.GetDataProcess builds from it. A
 * constructor stores the request settings and at once builds the HttpClient from the timeout
 * fields. run picks doPost or doGet by isPost, shuts the client's connection manager down,
 * converts the text and sends a Message whose what is isSuccess. strResult and isSuccess are
 * shared state: the do methods overwrite them and run reads isSuccess afterwards, so one instance
 * serves one request.
 */
package ch999.app.UI.app.DAl.dataAsk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ch999.app.UI.app.BLL.DataProcess;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.AskObjResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

//数据请求
public class DataAskObjThread implements Runnable {

	//httpClient请求
	private HttpClient httpClient;
	
	/**
	 * Defaults are 10 s to connect, 20 s to read (in milliseconds) and an 8192-byte socket buffer.
	 * The second constructor keeps them, because field initializers run before its body calls
	 * getHttpClient.
	 */
	private int connectionTimeout = 10000;
	private int soTimeout = 20000;
	private int socketBufferSize = 8192;
	
	//定义数据请求字符串变量
	private String strResult = "{\"stats\":0, \"data\":\"%s\"}";
	//定义返回message状态变量
	private int isSuccess = 1;
	//Handler
	Handler handler;
	//定义请求方式
	private boolean isPost;
	
	//定义数据请求URL
	private String url;
	
	//请求参数
	private Map<String,String> mapParamsSource;
	
	//Context
	Context context;
	
	//返回类型
	AskDataTypeEnum askType;
	
	/**
	 * 自定义HttpClient配置信息的构造方法
	 * @param connectionTimeout 请求超时间
	 * @param soTimeout SO超时时间
	 * @param socketBufferSize 缓存区指定
	 * @param isPost 是否Post请求
	 * @param url 请求URL
	 * @param mapParamsSource MAP参数
	 * @param handler Handler
	 */
	public DataAskObjThread(int connectionTimeout,int soTimeout,int socketBufferSize,boolean isPost,String url
			,Map<String,String> mapParamsSource, Handler handler){
		
		//初始化Handler
		this.handler = handler;
		
		//初始化httpClient配置信息
		this.connectionTimeout = connectionTimeout;
		// These assignments must come before getHttpClient below, which reads the timeout fields
		// when it builds the client.
		this.soTimeout = soTimeout;
		this.socketBufferSize = socketBufferSize;
		this.isPost = isPost;
		this.url = url;
		this.mapParamsSource = mapParamsSource;
		
		//获取HttpClient
		getHttpClient();
	}
	
	/**
	 * 使用默认HttpClient配置信息的构造方法
	 * @param isPost 是否Post请求
	 * @param url 请求URL
	 * @param mapParamsSource MAP参数
	 * @param context Context
	 * @param askType 返回类型
	 * @param handler Handler
	 */
	public DataAskObjThread(boolean isPost,String url
			,Map<String,String> mapParamsSource,Context context,AskDataTypeEnum askType, Handler handler){
		//初始化Handler
		this.handler = handler;
		
		//初始化请求信息
		this.isPost = isPost;
		this.url = url;
		this.mapParamsSource = mapParamsSource;
		// Only this constructor sets context and askType. After the first constructor both stay
		// null, and run passes null to GetDataProcess.
		this.context = context;
		this.askType = askType;
		
		//获取HttpClient
		getHttpClient();
	}
	
	/**
	 * 获取httpClient
	 * @return httpClient
	 */
	public HttpClient getHttpClient(){
		//创建请求参数对象
		HttpParams httpParams = new BasicHttpParams();
		
		//设置请求超时间
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
		
		//设置Socket超时时间
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
		
		//设置缓存区大小
		HttpConnectionParams.setSocketBufferSize(httpParams, socketBufferSize);
		
		//设置重定向
		HttpClientParams.setRedirecting(httpParams, true);
		
		//设置UserAgent
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		
		//创建HttpClient
		httpClient = new DefaultHttpClient(httpParams);	
		
		// The client is also kept in the httpClient field, which doGet, doPost and run use.
		// Calling this again replaces it with a fresh client.
		return httpClient;
	}
	
	/**
	 * 执行Get方法,并返回响应字符串
	 * @param url 请求连接
	 * @param params MAP参数
	 * @return 返回请求返回字符串
	 */
	public String doGet(String url,Map<String, String> params){	
		//参数字符串
		String paramStr = "";
		// Every pair is prefixed with this separator, and only the first one is turned into ?
		// below, so nothing needs trimming.
		String befor = "&";
		
		//参数不为空时拼接参数
		if(params != null){
			//时间戳参数,防止相同URL
			params.put("tRandom", "" + CommonFun.getUNIX());
			
			//遍历参数
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();  
			// The put above writes tRandom into the caller's own map, so the key stays there after
			// the call.
			while (iter.hasNext()) {  
			    Map.Entry<String,String> entry = iter.next();   
			    Object key = entry.getKey();
			    Object val = entry.getValue();
			    
			    // Only the value goes through CommonFun.encode; the key is appended as it is. For
			    // example, {id=5} plus tRandom builds "&id=5&tRandom=..." in the map's iteration
			    // order.
			    paramStr += befor + key + "=" + CommonFun.encode(CommonFun.obj2string(val,""));
			} 
			
			//判断参数字符串是否为空,不为空则拼接请求字符串
			if(!paramStr.equals("")){
				// tRandom was just added, so paramStr is never empty when params is non-null. Only
				// the leading & becomes ?, so "&id=5&tRandom=..." turns into "?id=5&tRandom=...".
				paramStr = paramStr.replaceFirst(befor, "?");
				url = url + paramStr;
			}
		}
		
		//创建请求
		HttpGet httpRequest = new HttpGet(url);
		
		//执行请求
		try{
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			//如果状态码为200,就正常返回
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				// The body replaces the template in strResult outright, so a 200 reply returns the
				// server's text unchanged and leaves isSuccess at 1.
				strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				
			}else{
				// This fills %s, giving {"stats":0, "data":"ResponseError"}, with isSuccess 0.
				strResult = String.format(strResult, "ResponseError");
				isSuccess = 0;
			}
		}catch(ClientProtocolException e){
			// ClientProtocolException is itself an IOException, so it must be caught before the
			// IOException clause. Its message is inserted without escaping.
			strResult = String.format(strResult, e.getMessage());
			// isSuccess, 0 here, is passed on by run() as msg.what.
			isSuccess = 0;
			e.printStackTrace();
		}catch(IOException e){
			// String.valueOf turns a null message into "null". Backslashes and double quotes are
			// escaped so the filled template stays a valid JSON string.
			strResult = String.format(strResult, String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\""));
			isSuccess = 0;
			e.printStackTrace();
		}catch(Exception e){
			// This catches anything else thrown inside the try, so run still gets a string and
			// still sends a message.
			strResult = String.format(strResult, e.getMessage());
			isSuccess = 0;
			e.printStackTrace();
		}

		return strResult;
	}
	
	/**
	 * 执行Post方法,并返回响应字符串
	 * @param url 请求连接
	 * @param params MAP参数
	 * @return 返回请求返回字符串
	 */
	public String doPost(String url,Map<String, String> params){
		//定义参数列表
		List<BasicNameValuePair> listParams = new ArrayList<BasicNameValuePair>();
		
		//参数不为空时添加参数
		if(params != null){
			//时间戳参数,防止相同请求
			params.put("tRandom", "" + CommonFun.getUNIX());
			
			//遍历参数,添加到参数列表
			Iterator<Map.Entry<String,String>> iter = params.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = iter.next();
				// Unlike doGet, values skip CommonFun.encode here. UrlEncodedFormEntity
				// form-encodes names and values as UTF-8 below.
				listParams.add(new BasicNameValuePair(entry.getKey().toString(),CommonFun.obj2string(entry.getValue(),"")));
			}
		}
			
		//创建请求
		HttpPost httpRequest = new HttpPost(url);
		try{
			//使用UTF-8编码请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(listParams,"UTF-8"));
			// Response handling mirrors doGet: a 200 reply gives the body decoded as UTF-8, while
			// any other status or exception fills the template and sets isSuccess to 0.
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				
			}else{
				strResult = String.format(strResult, "ResponseError");
				isSuccess = 0;
			}
		}catch(ClientProtocolException e){
			strResult = String.format(strResult, e.getMessage());
			isSuccess = 0;
			e.printStackTrace();
		}catch(IOException e){
			strResult = String.format(strResult, String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\""));
			isSuccess = 0;
			e.printStackTrace();
		}catch(Exception e){
			strResult = String.format(strResult, e.getMessage());
			isSuccess = 0;
			e.printStackTrace();
		}

		return strResult;
	}
	@Override
	public void run() {
		// run performs the request synchronously on whatever thread calls it. The shutdown
		// afterwards closes the client's connections, so this instance cannot send a second
		// request. When handler is null, the response is still processed but not delivered.
		String strResultTemp = null;
		
		//处理数据请求
		//判断使用POST或GET请求
		if(isPost){
			//提交POST请求
			strResultTemp = doPost(url, mapParamsSource);
		}else{
			//提交Get请求
			strResultTemp = doGet(url, mapParamsSource);
		}
		//释放连接
		httpClient.getConnectionManager().shutdown();
		
		//处理返回数据
		Object obj = DataProcess.GetDataProcess(strResultTemp, askType, context);
	
		//数据处理回调
		if(handler != null){   
			//将获取到的JSON数据存入Message中
			Message msg = handler.obtainMessage(isSuccess, new AskObjResultModel(strResultTemp,obj));
			//发送Message
			handler.sendMessage(msg);
		}
	}
}
