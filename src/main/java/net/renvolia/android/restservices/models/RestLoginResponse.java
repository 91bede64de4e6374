/*
 * Status response carrying three string fields, pen_id, country_code and Login_result, with plain
 * accessors and a toString listing all three.
 */
package net.renvolia.android.restservices.models;

public class RestLoginResponse extends RestStatusResponse {

    /**
     * Rest response returned by API call
     */
    private String pen_id;

    private String country_code;

    private String Login_result;

    public String getPen_id() {
        return pen_id;
    }

    public void setPen_id(String pen_id) {
        this.pen_id = pen_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getLogin_result() {
        return Login_result;
    }

    /**
     * The parameter differs from the field only by the capital L, so the bare assignment writes
     * the field; toString prints it under the key login_result.
     */
    public void setLogin_result(String login_result) {
        Login_result = login_result;
    }

    @Override
    public String toString() {
        return "RestLoginResponse{" +
                "pen_id='" + pen_id + '\'' +
                ", country_code='" + country_code + '\'' +
                ", login_result='" + Login_result + '\'' +
                '}';
    }
}
