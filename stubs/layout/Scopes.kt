// Stand-in names for library APIs: the shortened `layout.RowScope` is Compose foundation's RowScope and
// `layout.RowGroupScope` the receiver of a row group's content, a Column's ColumnScope.
package layout

typealias RowScope = androidx.compose.foundation.layout.RowScope
typealias RowGroupScope = androidx.compose.foundation.layout.ColumnScope
