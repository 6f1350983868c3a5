// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: a presentation item.
package com.calvotro.clover_app.models.presentaion;

public final class CSPresentationItemModel {
}
