/*
 * A record that writes itself into a ByteWriter and may throw IOException.
 */
package com.veltatec.other;

import java.io.IOException;

interface BinaryWritable {
	void write(ByteWriter writer) throws IOException;
}
