/*
 * MaintenanceMessage parcels these constant names as strings, so keep them stable.
 */
package com.talvino.maintenancemodule

enum class Severity{
    normal, warning
}
