package br.com.lanretix.lanretix.api.responses;

/**
 * The server's envelope: the answer, a message, and on a refused form the error of each field.
 */
public class ResponseBody<T> {

    private T response;
    private String message;
    private Fields fields;

    public T getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public Fields getFields() {
        return fields;
    }

    public static class Fields {
        private String oldPassword;
        private String newPassword;
        private String phone;

        public String getOldPassword() {
            return oldPassword;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public String getPhone() {
            return phone;
        }
    }
}
