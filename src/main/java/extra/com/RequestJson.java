package extra.com;

import org.json.JSONObject;

public final class RequestJson
{
    /**
     * Builds {"req":{"checkno":checkNo,"packegnamme":pkgname}} as a string.
     */
    public static  String buildRequest(String checkNo, String pkgname) {
        JSONObject jsono = new JSONObject();
        try {
            JSONObject jsonO = new JSONObject();
            jsonO.put("checkno", checkNo);
            jsonO.put("packegnamme", pkgname);
            jsono.put("req", jsonO);
        }
        catch (Exception ex) {}
        return jsono.toString();
    }

}
