// Stand-in for the host framework's BxmMarshallerFactory: OMM_FLD, fixed-length fields laid out by @BxmOmm_Field.
package bxm.omm.marshaller.factory;

import bxm.omm.annotation.BxmOmm_Field;
import bxm.omm.marshaller.IBxmMarshaller;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BxmMarshallerFactory {
	public enum Marshaller {
		OMM_FLD
	}

	public static BxmMarshallerFactory newInstance() {
		return new BxmMarshallerFactory();
	}

	public IBxmMarshaller getMarshaller(Marshaller marshaller) {
		return new FixedLengthMarshaller();
	}

	private static class FixedLengthMarshaller implements IBxmMarshaller {
		@Override
		public void marshal(Object object, OutputStream out) throws Exception {
			StringBuilder sb = new StringBuilder();
			for (Field field : fields(object.getClass())) {
				BxmOmm_Field omm = field.getAnnotation(BxmOmm_Field.class);
				Object value = field.get(object);
				String text = value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
				if (text.length() > omm.length()) {
					throw new IllegalArgumentException(field.getName() + " [" + text + "] is longer than " + omm.length());
				}
				String pad = " ".repeat(omm.length() - text.length());
				sb.append("right".equalsIgnoreCase(omm.align()) ? pad + text : text + pad);
			}
			out.write(sb.toString().getBytes());
		}

		@Override
		public Object unmarshal(Class<?> type, byte[] data) throws Exception {
			if (type == null) {
				return null;
			}
			Object object = type.getDeclaredConstructor().newInstance();
			String text = new String(data);
			int pos = 0;
			for (Field field : fields(type)) {
				int end = Math.min(text.length(), pos + field.getAnnotation(BxmOmm_Field.class).length());
				String s = text.substring(Math.min(pos, end), end).trim();
				pos = end;
				Class<?> t = field.getType();
				if (t == String.class) {
					field.set(object, s);
				} else if (s.isEmpty()) {
					if (!t.isPrimitive()) {
						field.set(object, null);
					}
				} else {
					field.set(object, convert(t, s));
				}
			}
			return object;
		}

		private static Object convert(Class<?> t, String s) {
			if (t == Integer.class || t == int.class) return Integer.valueOf(s);
			if (t == Long.class || t == long.class) return Long.valueOf(s);
			if (t == Boolean.class || t == boolean.class) return Boolean.valueOf(s);
			if (t == Double.class || t == double.class) return Double.valueOf(s);
			if (t == BigDecimal.class) return new BigDecimal(s);
			throw new IllegalArgumentException("Unsupported OMM field type : " + t.getName());
		}

		private static List<Field> fields(Class<?> type) {
			List<Field> fields = type.getSuperclass() == null ? new ArrayList<>() : fields(type.getSuperclass());
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(BxmOmm_Field.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
			return fields;
		}
	}
}
