/*
 * Turns a login response's JSON text into a LoginResult holding a success flag, a result string
 * and a marked string. GetLoginResult does the parsing: a stats value of 1 gives success, any
 * other stats value gives failure, and a JSONException gives failure with both strings empty.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import com.scorpio.frame.util.LogUtil;

import org.json.JSONException;

public class LoginResult {
    private boolean isssucces;
    private String result;
    private String marked;

    public LoginResult(boolean isssucces,String result, String marked){
        this.isssucces=isssucces;
        this.result=result;
        this.marked=marked;
    }

    /**
     * When stats is not 1, the data text is still stored as result, but marked is not read and is
     * set to an empty string.
     */
    public static LoginResult GetLoginResult(String json){
        try{
            JSONObjectProcess jsonObj=new JSONObjectProcess(json);
            if(jsonObj.getInt("stats")==1){
                LogUtil.Debug("true");
                LoginResult loginResult=new LoginResult(true,jsonObj.getString("data"),jsonObj.getString("marked"));
                return  loginResult;
            }else{
                LogUtil.Debug("false");
                LoginResult loginResult=new LoginResult(false,jsonObj.getString("data"),"");
                return loginResult;
            }
        }catch (JSONException e){
            // unparsable response: fall through to a failed result
        }
        return new LoginResult(false,"","");
    }


    public boolean isIsssucces() {
        return isssucces;
    }

    public void setIsssucces(boolean isssucces) {
        this.isssucces = isssucces;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMarked() {
        return marked;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }
}
