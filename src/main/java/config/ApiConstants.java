package config;

/**
 * Addresses of the services the app reads.
 */
public class ApiConstants {

    // The deposit-rates list, a JSON array. It points at the stand-in server on this machine
    // (stubs/rates-server).
    public static final String INFO_LIST_URL = "http://localhost:8765/rates.json";
}
