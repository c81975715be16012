package nilesh.fixeddeposit;

import android.app.Application;

/**
 * The CalculatorApplication class is the main application class for the Fixed Deposit Calculator app.
 * It extends the Application class, which is the base class for the Android application class.
 */
public class CalculatorApp extends Application {

    /**
     * onCreate is called when the application is first created.
     */
    @Override
    public void onCreate() {
        // Only defers to Application. No app-wide setup runs at startup.
        super.onCreate();
    }

}
