// Stand-in for the in-app billing helper: what the user owns, which here is nothing.
package com.skylichtiap.billing.util;

public class Inventory {
}
