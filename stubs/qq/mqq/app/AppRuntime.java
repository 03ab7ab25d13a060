/* Host app stand-in: the signed-in account's runtime. */
package mqq.app;

public class AppRuntime {
    private final String account;

    public AppRuntime(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
